/*
 * Posts work to the main looper's queue, either at once or after a delay in milliseconds; it is
 * queued even when the caller is already on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    public static void runOnMainThread(Runnable runnable){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public static void runOnMainThreadDelayed(Runnable runnable,long delay){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable,delay);
    }
}
