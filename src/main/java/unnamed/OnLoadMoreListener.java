/*
 * A callback with no arguments; the caller decides when the end has been reached.
 */
package unnamed;

/**
 * Told when a list has shown its last item and the next page should load.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
