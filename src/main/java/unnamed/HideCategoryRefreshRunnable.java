/*
 * Runnable that stops the spinner of the fragment's refreshLayout when it runs.
 */
package unnamed;

/**
 * Turns the refresh spinner off, posted from hideRefreshing.
 */
class HideCategoryRefreshRunnable implements Runnable {
    final CategoryFragment fragment;

    HideCategoryRefreshRunnable(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The field is read at run time, so this acts on whatever layout the fragment holds then.
        fragment.refreshLayout.setRefreshing(false);
    }
}
