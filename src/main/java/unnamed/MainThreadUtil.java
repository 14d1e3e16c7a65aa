/*
 * Posts work to the main thread, and offers a simple rate check based on the time of the previous
 * check.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtil {
    private static boolean throttled = false;
    private static boolean pending = false;
    private static long lastCheckTime = 0;

    public static void postToMain(Runnable task) {
        // A new Handler bound to the main looper is made on each call, and the task runs there
        // later, never inline.
        new Handler(Looper.getMainLooper()).post(task);
    }

    public synchronized static boolean isWithinInterval(long interval) {
        // The timestamp is updated on every call, whether the result is true or false. With
        // interval 500, two calls 200 ms apart give true. The first call ever compares against 0,
        // so it gives false for any realistic interval.
        final boolean ret = System.currentTimeMillis() - lastCheckTime < interval;
        lastCheckTime = System.currentTimeMillis();
        return ret;
    }
}
