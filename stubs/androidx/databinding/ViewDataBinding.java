package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the data binding runtime (androidx.databinding:databinding-runtime is not served):
 * the base of the generated-style bindings, with only the members they call. mapBindings finds the
 * views by id and binds each included layout, whose root carries the tag "layout/NAME_0".
 */
public abstract class ViewDataBinding {
    private final View mRoot;
    private ViewDataBinding mContainingBinding;
    private boolean mPendingRebind;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    protected abstract void executeBindings();

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public void executePendingBindings() {
        mPendingRebind = false;
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executePendingBindings();
    }

    protected void setContainedBinding(ViewDataBinding binding) {
        if (binding != null) {
            binding.mContainingBinding = this;
        }
    }

    /**
     * Nothing in this app reads a binding back from its view, so there is no tag to keep.
     */
    protected void setRootTag(View view) {
    }

    /**
     * A contained binding is rebound by its container; the others on the root's next message.
     */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
        } else if (!mPendingRebind) {
            mPendingRebind = true;
            mRoot.post(new Runnable() {
                @Override
                public void run() {
                    executePendingBindings();
                }
            });
        }
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        mapChildren(bindingComponent, root, bindings, includes, viewsWithIds);
        return bindings;
    }

    private static void mapChildren(DataBindingComponent component, View view, Object[] bindings,
                                    IncludedLayouts includes, SparseIntArray viewsWithIds) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (includes != null && child.getTag() instanceof String && includes.bind(component, child, bindings)) {
                continue;
            }
            int index = viewsWithIds == null ? -1 : viewsWithIds.get(child.getId(), -1);
            if (index >= 0) {
                bindings[index] = child;
            }
            mapChildren(component, child, bindings, includes, viewsWithIds);
        }
    }

    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }

        /**
         * Binds the view in its slot when its tag names one of the included layouts.
         */
        boolean bind(DataBindingComponent component, View view, Object[] bindings) {
            for (int i = 0; i < layouts.length; i++) {
                for (int j = 0; layouts[i] != null && j < layouts[i].length; j++) {
                    if (view.getTag().equals("layout/" + layouts[i][j] + "_0")) {
                        bindings[indexes[i][j]] = DataBindingUtil.bind(component, view, layoutIds[i][j]);
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
