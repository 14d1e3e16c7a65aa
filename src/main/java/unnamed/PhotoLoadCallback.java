/*
 * Receives the parsed cache at startup. A non-empty result replaces the grid, and an empty one
 * clears the cached JSON. In both cases loadOrShowEmpty then refreshes from the network or, when
 * offline, updates the empty view.
 */
package unnamed;

import com.renvozo.cloudphotos.bean.PhotoItem;

import java.util.List;

class PhotoLoadCallback implements OnPhotosLoadedListener {
	final PhotoGridFragment fragment;

	PhotoLoadCallback(PhotoGridFragment frag) {
		fragment = frag;
	}

	@Override
	public void onPhotosLoaded(List<PhotoItem> items) {
		if (items != null && !items.isEmpty()) {
			fragment.photoItems.clear();
			fragment.photoItems.addAll(items);
			fragment.adapter.notifyDataSetChanged();
		} else {
			AppPrefs.setMonthCache(null);
		}
		fragment.loadOrShowEmpty();
	}
}
