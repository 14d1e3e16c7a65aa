/*
 * Keeps one process-wide instance whose ndkInit loads the effectcore native library and then
 * passes the native side the application context and a cache folder path. ndkInit must run before
 * any other native method of that library is called.
 */
package com.renvozo.core;

import android.content.Context;

/**
 * Loads the effect core library and gives it its working folder.
 */
public class JNIConfig {
    private static final String LIBRARY_NAME = "effectcore";
    private static JNIConfig sInstance;

    private JNIConfig() {
    }

    public static synchronized JNIConfig instance() {
        if (sInstance == null) {
            sInstance = new JNIConfig();
        }
        return sInstance;
    }

    /**
     * Loads the library (once per process) and sets the folder it keeps its temporary files in.
     */
    public void ndkInit(Context context, String cacheDir) {
        // System.loadLibrary maps the name to the platform file (libeffectcore.so on Android), and
        // a second load of the same library is ignored.
        System.loadLibrary(LIBRARY_NAME);
        // The application context is passed rather than the caller's, so the native side holds no
        // reference to an Activity.
        nativeInit(context.getApplicationContext(), cacheDir);
    }

    private static native void nativeInit(Context context, String cacheDir);
}
