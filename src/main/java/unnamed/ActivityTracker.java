/*
 * Single shared tracker that counts started activities and turns the first start, last stop and a
 * forced exit into observer notifications.
 */
package unnamed;

public class ActivityTracker extends LifecycleSubject {
    static final String TAG = ActivityTracker.class.getSimpleName();

    private static ActivityTracker instance;

    /**
     * Changed only by StartAction and StopAction on the executor.
     */
    int startedCount = 0;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    public final synchronized void activityStarted() {
        TaskExecutor.getInstance().post(new StartAction(this));
    }

    public final synchronized void activityStopped() {
        TaskExecutor.getInstance().post(new StopAction(this));
    }

    /**
     * Runs on the caller's thread, not the executor; setting dirty first makes notifyExit actually
     * fire.
     */
    public final synchronized void flushOnExit() {
        this.dirty = true;
        notifyExit();

    }
}
