/*
 * Stops the location list's refresh spinner; LocationListFragment.hideRefresh posts it with a 100
 * ms delay.
 */
package unnamed;

class HideLocationRefreshRunnable implements Runnable {

	final LocationListFragment fragment;

	HideLocationRefreshRunnable(LocationListFragment frag) {
		fragment = frag;
	}

	@Override
	public void run() {
		fragment.refreshLayout.setRefreshing(false);
	}
}
