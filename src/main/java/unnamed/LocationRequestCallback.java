/*
 * Receives the location-list API response. An error stops the spinner, shows a failure toast and
 * shows the empty view if the list is empty. Data is cached only during a pull refresh and is
 * always parsed as server data.
 */
package unnamed;

import android.view.View;

class LocationRequestCallback extends TokenAwareHandler {
	final LocationListFragment fragment;

	LocationRequestCallback(LocationListFragment frag) {
		fragment = frag;
	}

	@Override
	public void onError(int statusCode, String errorResponse) {
		fragment.hideRefresh();
		ToastUtils.showLoadFail();

		if (fragment.locations.isEmpty()) {
			fragment.emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onData(int statusCode, String data) {
		if (fragment.isRefreshing()) {
			AppPrefs.setLocationCache(data);
		}
		fragment.loadLocations(data, false);
	}
}
