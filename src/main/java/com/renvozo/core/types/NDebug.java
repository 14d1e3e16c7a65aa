/*
 * Static forwarders to Android Log at info and error level, with a shared tag for callers to pass
 * in.
 */
package com.renvozo.core.types;

import android.util.Log;

/**
 * Log output of the effect core.
 */
public class NDebug {
    public static final String TAG = "effectcore";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
