/*
 * A single-method callback carrying whether an ad finished showing.
 */
package ads;

public interface ResultCallback {
    void onResult(boolean isCompleted);
}
