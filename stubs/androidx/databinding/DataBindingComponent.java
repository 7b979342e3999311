package androidx.databinding;

/**
 * Stand-in for the data binding runtime (androidx.databinding:databinding-runtime is not served):
 * the component type that bindings pass along. This app's bindings use no binding adapters.
 */
public interface DataBindingComponent {
}
