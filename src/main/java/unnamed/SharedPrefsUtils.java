/*
 * Static read and write helpers for named SharedPreferences files. Every helper except clearPrefs
 * resolves its file through getPrefs, so BaseApplication must already hold an application;
 * clearPrefs takes a Context instead. Reads return defValue for absent keys, and writes pick apply
 * or commit by SDK level.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.renvozo.library.application.BaseApplication;

/**
 * 统一SharedPreferences数据读写操作
 */
public class SharedPrefsUtils {

    /**
     * 获取另一个SharedPreferences
     */
    public static SharedPreferences getPrefs(final String prefsFileName) {
        // Depends on BaseApplication.getApplication() returning a live application before any call.
        return BaseApplication.getApplication().getApplicationContext().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
    }

    /**
     * 获取另一个SharedPreferences里的int数据
     */
    public static int getInt2(final String prefsFileName, final String key, final int defValue) {
        // SharedPreferences throws ClassCastException when the key holds a different type; the
        // same holds for every typed getter here.
        return getPrefs(prefsFileName).getInt(key, defValue);
    }

    /**
     * 获取另一个SharedPreferences里的long数据
     */
    public static long getLong2(final String prefsFileName, final String key, final long defValue) {
        return getPrefs(prefsFileName).getLong(key, defValue);
    }

    /**
     * 获取另一个SharedPreferences里的String数据
     */
    public static String getString2(final String prefsName, final String key, final String defValue) {
        return getPrefs(prefsName).getString(key, defValue);
    }

    /**
     * 清空指定的SharedPreferences
     */
    public static void clearPrefs(final Context context, final String prefsName) {
        // Removes every key in the named file and commits synchronously, blocking until it is
        // written.
        context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * 获取另一个SharedPreferences里的boolean数据
     */
    public static boolean getBoolean2(final String prefsName, final String key, final boolean defValue) {
        return getPrefs(prefsName).getBoolean(key, defValue);
    }

    /**
     * 写入另一个SharedPreferences的long数据
     */
    public static void putLong2(final String prefsName, final String key, final long value) {
        // apply, available from API level 9, updates memory at once and writes to disk in the
        // background without reporting failure; commit writes synchronously.
        if (Build.VERSION.SDK_INT >= 9) {
            getPrefs(prefsName).edit().putLong(key, value).apply();
        } else {
            getPrefs(prefsName).edit().putLong(key, value).commit();
        }
    }

    /**
     * 写入另一个SharedPreferences的String数据
     */
    public static void putString2(final String prefsName, final String key, final String value) {
        if (Build.VERSION.SDK_INT >= 9) {
            // Same apply or commit choice as putLong2.
            getPrefs(prefsName).edit().putString(key, value).apply();
        } else {
            getPrefs(prefsName).edit().putString(key, value).commit();
        }
    }


    /**
     * Reads exactly as getBoolean2 does.
     */
    public static boolean getBooleanValue(String preferenceName,
                                                 String key, boolean defValue) {
        return getPrefs(preferenceName).getBoolean(key, defValue);
    }

    // 保存boolean方法
    public static void putBoolean2(String preferenceName, String key, boolean value) {
        // Same apply or commit choice as putLong2.
        if (Build.VERSION.SDK_INT >= 9) {
            getPrefs(preferenceName).edit().putBoolean(key, value).apply();
        } else {
            getPrefs(preferenceName).edit().putBoolean(key, value).commit();
        }
    }
}
