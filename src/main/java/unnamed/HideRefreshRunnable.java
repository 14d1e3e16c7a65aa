/*
 * Posted task that stops the fragment's swipe-refresh spinner; ShowRefreshRunnable turns it on.
 */
package unnamed;

class HideRefreshRunnable implements Runnable {
    final BaseHomeFragment fragment;

    HideRefreshRunnable(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.refreshLayout.setRefreshing(false);
    }
}
