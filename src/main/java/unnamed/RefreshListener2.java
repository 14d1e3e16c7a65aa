/*
 * Swipe-to-refresh callback that hands the gesture straight to the fragment's reloadData.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    final BaseHomeFragment fragment;

    RefreshListener2(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.reloadData();
    }
}
