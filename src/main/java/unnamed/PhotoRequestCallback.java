/*
 * Handles the month-feed API response. An error stops the spinner, shows a failure toast and
 * updates the empty view. Data is parsed as a server page, and the raw JSON is cached when a pull
 * refresh is running.
 */
package unnamed;

class PhotoRequestCallback extends TokenAwareHandler {
	final PhotoGridFragment fragment;

	PhotoRequestCallback(PhotoGridFragment frag) {
		fragment = frag;
	}

	@Override
	public void onError(int statusCode, String errorResponse) {
		fragment.hideRefresh();
		ToastUtils.showLoadFail();

		fragment.updateEmptyState();
	}

	@Override
	public void onData(int statusCode, String data) {
		fragment.loadPhotos(data, null);

		if (fragment.isRefreshing()) {
			AppPrefs.setMonthCache(data);
		}
	}
}
