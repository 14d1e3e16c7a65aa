/*
 * Process-wide singleton that runs a LooperThread and posts FailSafeTask objects to its handler.
 * start creates a new thread only when none exists or the previous one has died. post and
 * postAtFront return false without queuing while handler is null.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class TaskExecutor {
    private static TaskExecutor INSTANCE = new TaskExecutor();
    private Thread thread = null;
    Handler handler;
    private Looper looper;

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public final boolean post(FailSafeTask task) {
        return this.handler != null && this.handler.post(task);
    }

    public final void start() {
        if (this.thread == null || !this.thread.isAlive()) {
            this.thread = new LooperThread(this);
            this.thread.start();
        }

    }

    /**
     * Called by LooperThread once its looper is prepared.
     */
    static void bindLooper(TaskExecutor executor, Looper looper) {
        executor.looper = looper;
    }

    public final boolean postAtFront(FailSafeTask task) {
        return this.handler != null && this.handler.postAtFrontOfQueue(task);
    }
}
