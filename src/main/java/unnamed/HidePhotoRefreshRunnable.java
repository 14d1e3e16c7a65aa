/*
 * Stops the photo grid's refresh spinner; PhotoGridFragment.hideRefresh runs it through
 * ThreadUtils.runOnMainThread.
 */
package unnamed;

class HidePhotoRefreshRunnable implements Runnable {
	final PhotoGridFragment fragment;

	HidePhotoRefreshRunnable(PhotoGridFragment frag) {
		fragment = frag;
	}

	@Override
	public void run() {
		fragment.refreshLayout.setRefreshing(false);
	}
}
