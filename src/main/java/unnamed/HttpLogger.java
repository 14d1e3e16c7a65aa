/*
 * Writes debug and info logs under the tag "MtHttp", only while the public debugEnabled flag is
 * true; the flag starts false.
 */
package unnamed;

import android.util.Log;

public class HttpLogger {
    private static final String TAG = "MtHttp";
    public static boolean debugEnabled = false;

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (debugEnabled) {
            Log.i(TAG, msg);
        }
    }
}
