/*
 * Logs under one tag and filters by a level set for the whole process. d, i and w print only when
 * the set level is at or below their own, while e always prints.
 */
package com.renvozo.libmtsns.framwork.util;

import android.util.Log;

/**
 * SNS 日志，按调试级别输出
 */
public class SNSLog {

    private static final String TAG = "SNS";

    public enum DebugLevel {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    /**
     * Starts at ERROR, so d, i and w stay silent until setDebugLevel lowers the level.
     */
    private static DebugLevel debugLevel = DebugLevel.ERROR;

    public static void setDebugLevel(DebugLevel level) {
        debugLevel = level;
    }

    public static void d(String msg) {
        // Uses the enum's declaration order: with the level at INFO, compareTo(DEBUG) is positive,
        // so d prints nothing while i and w still print.
        if (debugLevel.compareTo(DebugLevel.DEBUG) <= 0)
            Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (debugLevel.compareTo(DebugLevel.INFO) <= 0)
            Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (debugLevel.compareTo(DebugLevel.WARN) <= 0)
            Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        // Has no level check, so errors print even at the default level; String.valueOf turns a
        // null message into "null" instead of throwing.
        Log.e(TAG, String.valueOf(msg));
    }
}
