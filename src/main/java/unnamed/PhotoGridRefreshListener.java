/*
 * Handles pull-to-refresh on the photo grid. refreshAll resets the cursors and requests the first
 * page, or hides the spinner when offline.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

class PhotoGridRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final PhotoGridFragment fragment;

	PhotoGridRefreshListener(PhotoGridFragment frag) {
		fragment = frag;
	}

	@Override
	public void onRefresh() {
		fragment.refreshAll();
	}
}
