package unnamed;

/**
 * The list is refreshed only once the sync cache has no pending changes.
 */
class SyncCheckRunnable implements Runnable {
    final BaseHomeFragment fragment;

    SyncCheckRunnable(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!PhotoSyncCache.hasPendingChanges()) {
            this.fragment.refreshList();
        }
    }
}
