/*
 * Turns on the location list's refresh spinner; LocationListFragment.showRefresh posts it 50 ms
 * later.
 */
package unnamed;

class ShowLocationRefreshRunnable implements Runnable {
	final LocationListFragment fragment;

	ShowLocationRefreshRunnable(LocationListFragment frag) {
		fragment = frag;
	}

	@Override
	public void run() {
		fragment.refreshLayout.setRefreshing(true);
	}
}
