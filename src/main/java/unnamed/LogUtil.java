/*
 * Sends analytics SDK diagnostics to logcat, to a text file on external storage and to toasts, and
 * wraps the "Default" SharedPreferences and permission checks. Overloads that take a boolean obey
 * only that argument, for use before the Analytics configuration exists; the other log methods
 * read switches from Analytics.getInstance() on every call. File writes are serialized by the
 * class lock and reopen the file in append mode each time. Toasts are posted to a lazily created
 * main-thread Handler, so any thread may request one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 统计SDK的日志输出（文本Log、本地文件Log、Toast，分别受配置开关控制）、
 * "Default"配置文件的读写，以及权限检查。
 */
public final class LogUtil {

    /**
     * 本地Log文件
     */
    private static final String LOCAL_LOG_PATH =
            Environment.getExternalStorageDirectory() + "/AnalyticsSdkLog.txt";

    /**
     * Opened with mode 0, which is private to this app.
     */
    private static final String PREFERENCES_NAME = "Default";

    /**
     * Created on the first toast and reused afterwards; creation is guarded by the class lock.
     */
    private static Handler mainHandler;

    private LogUtil() {
    }

    /**
     * 不受开关控制的文本Log
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * 文本Log，由参数决定是否输出（配置还未建立时使用）
     */
    public static void log(boolean enabled, String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * 本地Log，由参数决定是否输出
     */
    public static void log(boolean enabled, String msg) {
        if (enabled) {
            appendToFile(msg);
        }
    }

    /**
     * Toast，由参数决定是否显示
     */
    public static void log(boolean enabled, Context context, String msg) {
        if (enabled) {
            showToast(context, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        // The switch is read on every call, so changing it takes effect on the next message.
        if (Analytics.getInstance().isTextLogEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void logWarning(String tag, String msg) {
        if (Analytics.getInstance().isTextLogEnabled()) {
            Log.w(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (Analytics.getInstance().isTextLogEnabled()) {
            Log.e(tag, msg);
        }
    }

    /**
     * 写入本地Log文件
     */
    public static void logFile(String msg) {
        if (Analytics.getInstance().isLocalLogEnabled()) {
            appendToFile(msg);
        }
    }

    /**
     * 用Toast显示，可以在任意线程调用
     */
    public static void toast(String msg) {
        if (Analytics.getInstance().isToastLogEnabled()) {
            // Uses the context Analytics holds; if that context is null, no toast is shown.
            showToast(Analytics.getInstance().getContext(), msg);
        }
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    /**
     * @return 是否保存成功
     */
    public static boolean putLong(Context context, String key, long value) {
        // commit blocks until the value is written and returns the outcome, which is where the
        // boolean comes from.
        return getPreferences(context).edit().putLong(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    /**
     * @return 是否保存成功
     */
    public static boolean setInt(Context context, String key, int value) {
        return getPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * 应用是否拥有这个权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // A null context counts as not granted.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, 0);
    }

    /**
     * Synchronized so that lines from concurrent callers do not interleave in the file.
     */
    private static synchronized void appendToFile(String msg) {
        // A millisecond timestamp prefix, formatted with the US locale so the digits stay ASCII.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        FileWriter writer = null;
        try {
            // true opens in append mode and creates the file if it is absent; on failure only a
            // warning is logged, so logging never throws.
            writer = new FileWriter(LOCAL_LOG_PATH, true);
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            Log.w("LogUtil", "Write local log failed: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void showToast(final Context context, final String msg) {
        // A null context drops the toast silently.
        if (context == null) {
            return;
        }
        // Lazy creation under the class lock, so two threads cannot create separate handlers.
        synchronized (LogUtil.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the application context, so the toast is not tied to an activity's window.
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
