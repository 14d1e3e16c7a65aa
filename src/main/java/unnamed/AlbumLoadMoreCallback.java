/*
 * One-method listener that a scrolling layout calls through onScrollUp.
 */
package unnamed;

/**
 * Called once per upward drag that reaches the end of the list: the "load more / no more" trigger
 * of ScrollDetectRefreshLayout.
 */
public interface AlbumLoadMoreCallback {
    void onScrollUp();
}
