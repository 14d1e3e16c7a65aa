/*
 * Adapter load-more callback that hands the request straight to the fragment's tryRefreshOnScroll.
 */
package unnamed;

class LoadMoreListener implements OnLoadMoreListener {
    final BaseHomeFragment fragment;

    LoadMoreListener(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        this.fragment.tryRefreshOnScroll();
    }
}
