/*
 * On an uncaught exception, fires the tracker's exit notification and then passes the exception to
 * whichever default handler existed when this object was built.
 */
package unnamed;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();

    private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ActivityTracker.getInstance().flushOnExit();
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        }
    }
}
