/*
 * Turns on the photo grid's refresh spinner; PhotoGridFragment.showRefresh runs it through
 * ThreadUtils.runOnMainThread.
 */
package unnamed;

class ShowPhotoRefreshRunnable implements Runnable {
	final PhotoGridFragment fragment;

	ShowPhotoRefreshRunnable(PhotoGridFragment frag) {
		fragment = frag;
	}

	@Override
	public void run() {
		fragment.refreshLayout.setRefreshing(true);
	}
}
