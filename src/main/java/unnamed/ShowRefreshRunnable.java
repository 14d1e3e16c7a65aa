/*
 * Posted task that turns the fragment's swipe-refresh spinner on; HideRefreshRunnable turns it
 * off.
 */
package unnamed;

class ShowRefreshRunnable implements Runnable {
    final BaseHomeFragment fragment;

    ShowRefreshRunnable(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.refreshLayout.setRefreshing(true);
    }
}
