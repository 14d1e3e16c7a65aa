/*
 * Handles scroll-up on the photo grid. Offline it does nothing. After the last page it shows a
 * no-more toast unless the grid is empty. Otherwise it asks loadMore for the next page.
 */
package unnamed;

import com.renvozo.cloudphotos.R;

class PhotoGridScrollUpListener implements AlbumLoadMoreCallback {
	final PhotoGridFragment fragment;

	PhotoGridScrollUpListener(PhotoGridFragment frag) {
		fragment = frag;
	}

	@Override
	public void onScrollUp() {
		if (!NetworkUtils.isNetworkAvailable(fragment.getContext())) {
			return;
		}

		if (fragment.noMore) {
			if (fragment.photoItems != null && !fragment.photoItems.isEmpty()) {
				ToastUtils.showSingleToast(R.string.cloudphotos_not_more);
			}
		} else {
			fragment.loadMore();
		}
	}
}
