/*
 * A static logging front end over android.util.Log. Every overload funnels into one of four
 * three-argument methods (debug, error, info, warning). Each of these logs only when the shared
 * level passes that method's threshold, and it swaps a null message for "noMsg". Overloads without
 * a tag use defaultTag.
 */
package com.renvozo.library.util.Debug;

import android.util.Log;

/**
 * 框架调试相关的类。
 * 
 * 只有Debug Level到达一定等级时，才会显示相关的提示信息。
 */
public class Debug {

    /**
     * Read by every log call and compared against each method's threshold through
     * isSameOrLessThan.
     */
    private static DebugLevel level = DebugLevel.VERBOSE;
    private static String defaultTag = "Meitu";
    private static String sourceName = "Kestrel";

    /**
     * do what:处理相关的exception。
     * 
     * @param e 要处理的exception
     * */
    public static void printStackTrace(Exception e) {
        e.printStackTrace();
    }

    /**
     * do what:显示调试信息。
     * 
     * @param message 要调试的信息
     * */
    public static void debug(String message) {
        debug(defaultTag, message, null);
    }

    /**
     * do what:显示调试信息。
     * 
     * @param tag log tag 
     * @param msg log msg
     * */
    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    /**
     * do what: 显示调试信息<br> 
     * when:当前debug level小于等于DEBUG
     */
    public static void debug(String tag, String msg, Throwable tr) {
        // Passes only when the current level is at or below DEBUG. A non-null throwable goes to
        // Log.d, which appends its stack trace.
        if (level.isSameOrLessThan(DebugLevel.DEBUG)) {
            if (msg == null) {
                msg = "noMsg";
            }
            if (tr == null) {
                Log.d(tag, msg);
            } else {
                Log.d(tag, msg, tr);
            }
        }
    }

    /**
     * do what:显示调试信息。
     * 
     * @param msg 要输出的信息
     * @param tr 要调试的exception
     * */
    public static void debug(String msg, Throwable tr) {
        debug(defaultTag, msg, tr);
    }

    /**
     * do what:显示调试信息。
     * 
     * @param exception 要调试的exception
     * */
    public static void debug(Throwable exception) {
        // Resolves to debug(String, Throwable), so defaultTag is logged as both the tag and the
        // message, along with the throwable.
        debug(defaultTag, exception);
    }

    /**
     * do what:显示错误信息。
     * */
    public static void error(String message) {
        error(defaultTag, message, null);
    }

    /**
     * do what:显示错误信息。
     * */
    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    /**
     * do what: 显示错误信息<br> 
     * when:当前debug level小于等于ERROR
     */
    public static void error(String tag, String msg, Throwable tr) {
        if (level.isSameOrLessThan(DebugLevel.ERROR)) {
            if (msg == null) {
                msg = "noMsg";
            }
            if (tr == null) {
                Log.e(tag, msg);
            } else {
                Log.e(tag, msg, tr);
            }
        }
    }

    /**
     * do what:显示错误信息，msg作为tag使用。
     * */
    public static void error(String msg, Throwable tr) {
        error(msg, null, tr);
    }

    public static void error(Throwable tr) {
        // Resolves to error(String, Throwable), which calls error(defaultTag, null, tr). The null
        // message is then logged as "noMsg".
        error(defaultTag, tr);
    }

    public static void info(String message) {
        info(defaultTag, message, null);
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    /**
     * do what: 显示通知信息<br> 
     * when:当前debug level小于等于INFO
     */
    public static void info(String tag, String msg, Throwable tr) {
        if (level.isSameOrLessThan(DebugLevel.INFO)) {
            if (msg == null) {
                msg = "noMsg";
            }
            if (tr == null) {
                Log.i(tag, msg);
            } else {
                Log.i(tag, msg, tr);
            }
        }
    }

    /**
     * do what:以警告级别输出信息。
     * */
    public static void info(String msg, Throwable tr) {
        warning(defaultTag, msg, tr);
    }

    public static void info(Throwable tr) {
        // Goes through info(String, Throwable), so the throwable is logged at warning level under
        // defaultTag with an empty message.
        info("", tr);
    }

    /**
     * do what:显示警告信息。
     * */
    public static void warning(String tag, String msg) {
        warning(tag, msg, null);
    }

    /**
     * do what: 显示警告信息<br> 
     * when:当前debug level小于等于WARNING
     */
    public static void warning(String tag, String msg, Throwable tr) {
        // Logs only when the level is at or below WARNING. This is also the path taken by both
        // info overloads that accept a throwable.
        if (level.isSameOrLessThan(DebugLevel.WARNING)) {
            if (msg == null) {
                msg = "noMsg";
            }
            if (tr == null) {
                Log.w(tag, msg);
            } else {
                Log.w(tag, msg, tr);
            }
        }
    }
}
