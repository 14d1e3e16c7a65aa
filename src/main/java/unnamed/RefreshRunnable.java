/*
 * Shows the fragment's progress dialog when run; uploadPhoto posts it with a 50 ms delay.
 */
package unnamed;

class RefreshRunnable implements Runnable {
    final MyselfFragment fragment;

    RefreshRunnable(MyselfFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.showProgressDialog();
    }
}
