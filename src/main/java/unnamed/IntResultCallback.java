/*
 * Callback interface that delivers a single int result.
 */
package unnamed;

public interface IntResultCallback {
    void onResult(int i);
}
