/*
 * Lets a pull-to-refresh gesture reload the CategoryFragment's tags.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

class CategoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final CategoryFragment fragment;

    CategoryRefreshListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reloadTags();
    }
}
