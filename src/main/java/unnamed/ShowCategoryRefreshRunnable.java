/*
 * Holds the fragment and, when run, calls setRefreshing(true) on its refreshLayout, which must be
 * non-null by then.
 */
package unnamed;

/**
 * Turns the refresh spinner on, posted from showRefreshing.
 */
class ShowCategoryRefreshRunnable implements Runnable {
    final CategoryFragment fragment;

    ShowCategoryRefreshRunnable(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
    }
}
