/*
 * Two-outcome callback, onSuccess or onFailure, carrying no result data.
 */
package unnamed;

interface StateListener {
    void onSuccess();

    void onFailure();
}
