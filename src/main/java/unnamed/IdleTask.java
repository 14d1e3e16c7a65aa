/*
 * Idle callback that deletes outdated sessions from AnalyticsDatabase each time the queue goes
 * idle; returning true keeps it registered.
 */
package unnamed;

import android.os.MessageQueue;

final class IdleTask implements MessageQueue.IdleHandler {
    IdleTask(TaskExecutor executor) {
    }

    IdleTask(TaskExecutor executor, byte unused) {
        this(executor);
    }

    public final boolean queueIdle() {
        AnalyticsDatabase.getInstance().deleteOutdatedSessions(7776000000L);
        return true;
    }
}
