package unnamed;

/**
 * The list takes in the sync cache's changes only when some are pending.
 */
class SyncCheckRunnable implements Runnable {
    final BaseHomeFragment fragment;

    SyncCheckRunnable(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!PhotoSyncCache.hasNoPendingChanges()) {
            this.fragment.clearSelection();
        }
    }
}
