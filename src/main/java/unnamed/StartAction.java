/*
 * Executor task for an activity start: when the count is zero it arms and fires the start
 * notification, then increments, so only the first of several starts notifies.
 */
package unnamed;

final class StartAction extends FailSafeTask {
    private ActivityTracker tracker;

    StartAction(ActivityTracker activityTracker) {
        this.tracker = activityTracker;
    }

    @Override
    protected final void perform() {
        if (this.tracker.startedCount == 0) {
            this.tracker.dirty = true;
            this.tracker.notifyStart();
            LogUtil.logDebug(ActivityTracker.TAG, "Start application.");
        }

        ActivityTracker activityTracker = this.tracker;
        activityTracker.startedCount = activityTracker.startedCount + 1;
    }
}
