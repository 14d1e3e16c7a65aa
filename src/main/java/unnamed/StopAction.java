/*
 * Executor task for an activity stop: it decrements first, and when the count reaches zero it arms
 * and fires the stop notification; 2→1 stays silent, 1→0 notifies.
 */
package unnamed;

final class StopAction extends FailSafeTask {
    private ActivityTracker tracker;

    StopAction(ActivityTracker activityTracker) {
        this.tracker = activityTracker;
    }

    @Override
    protected final void perform() {
        ActivityTracker activityTracker = this.tracker;
        activityTracker.startedCount = activityTracker.startedCount - 1;
        if (this.tracker.startedCount == 0) {
            this.tracker.dirty = true;
            this.tracker.notifyStop();
            LogUtil.logDebug(ActivityTracker.TAG, "Stop application.");
        }
    }
}
