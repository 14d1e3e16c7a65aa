/*
 * An adapter load-more hook that forwards to PhotoGridFragment.loadMore, which applies all the
 * paging guards.
 */
package unnamed;

class PhotoGridLoadMoreListener implements OnLoadMoreListener {
	final PhotoGridFragment fragment;

	PhotoGridLoadMoreListener(PhotoGridFragment frag) {
		fragment = frag;
	}

	@Override
	public void onLoadMore() {
		fragment.loadMore();
	}
}
