/*
 * Reacts to an upward scroll. When a network is available it either asks the fragment for more
 * data or, once reachedEnd is set, tells the user there is nothing more. Without a network it does
 * nothing.
 */
package unnamed;

import com.renvozo.cloudphotos.R;

class LoadMoreListener2 implements AlbumLoadMoreCallback {
    final BaseHomeFragment fragment;

    LoadMoreListener2(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollUp() {
        if (NetworkUtils.isNetworkAvailable(this.fragment.getContext())) {
            if (this.fragment.reachedEnd) {
                // The no-more toast is shown only when photos are already listed, so an empty or
                // null list stays silent.
                if (this.fragment.photos != null && !this.fragment.photos.isEmpty()) {
                    ToastUtils.showSingleToast(R.string.cloudphotos_not_more);
                }
            } else {
                this.fragment.tryRefreshOnScroll();
            }
        }

    }
}
