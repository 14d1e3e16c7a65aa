/*
 * Callback that AlbumListAdapter invokes when rows near the end are bound.
 */
package unnamed;

/**
 * 用于监听相册列表最后一项可见的回调接口类
 */

public interface AlbumLoadMoreListener2 {
    void onLoadMore();
}
