/*
 * Reacts to the layout's scroll-up signal. Offline, it shows a network-error toast. After the last
 * page, it shows a no-more toast unless the list is empty. Otherwise it asks tryLoadMore for the
 * next page.
 */
package unnamed;

import com.renvozo.cloudphotos.R;

class LocationScrollUpListener implements AlbumLoadMoreCallback {
	final LocationListFragment fragment;

	LocationScrollUpListener(LocationListFragment frag) {
		fragment = frag;
	}

	@Override
	public void onScrollUp() {
		if (!NetworkUtil.isNetworkAvailable(fragment.getContext())) {
			ToastUtils.showNetworkError();
			return;
		}

		if (fragment.noMore) {
			if (fragment.locations != null && !fragment.locations.isEmpty()) {
				ToastUtils.showSingleToast(R.string.cloudphotos_not_more);
			}
		} else {
			fragment.tryLoadMore();
		}
	}
}
