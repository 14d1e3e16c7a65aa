/*
 * An adapter load-more hook that forwards to LocationListFragment.tryLoadMore, which applies all
 * the paging guards.
 */
package unnamed;

class LocationLoadMoreListener implements OnLoadMoreListener {
	final LocationListFragment fragment;

	LocationLoadMoreListener(LocationListFragment frag) {
		fragment = frag;
	}

	@Override
	public void onLoadMore() {
		fragment.tryLoadMore();
	}
}
