package unnamed;

/**
 * Hands adapter load-more events to the fragment's guarded loadMore.
 */
class PhotoGridLoadMoreListener implements LoadMoreListener {
	final PhotoGridFragment fragment;

	PhotoGridLoadMoreListener(PhotoGridFragment frag) {
		fragment = frag;
	}

	@Override
	public void onLoadMore() {
		fragment.loadMore();
	}
}
