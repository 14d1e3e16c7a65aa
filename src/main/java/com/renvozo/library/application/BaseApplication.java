/*
 * Keeps the running Application in a static field from its onCreate onward, so code without a
 * Context can reach it. Both getters return null before then, or when the app runs with a
 * different Application class.
 */
package com.renvozo.library.application;

import android.app.Application;

/**
 * 这个类表示应用的application。
 * 通过这个类，可以返回应用的application，它在Application创建时被设置。
 * */
public class BaseApplication extends Application {

    /**
     * 要获得的application，在application的onCreate回调中设置。
     * */
    private static Application sApplication = null;

    /**
     * 要获得application，通过这个方法。
     * 
     * @return 返回application，
     * */
    public static Application getApplication() {
        return sApplication;
    }

    /**
     * 要获得application，通过这个方法。
     * 
     * @return 返回application，
     * */
    public static Application getAppInstance() {
        return getApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }
}
