/*
 * Handles pull-to-refresh on the location list. When online it restarts paging from page 1;
 * otherwise it only hides the spinner that the gesture showed.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

class LocationRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final LocationListFragment fragment;

	LocationRefreshListener(LocationListFragment frag) {
		fragment = frag;
	}

	@Override
	public void onRefresh() {
		boolean available = NetworkUtils.isNetworkAvailable(fragment.getContext());
		if (available) {
			fragment.resetAndLoad();
		} else {
			fragment.hideRefresh();
		}
	}
}
