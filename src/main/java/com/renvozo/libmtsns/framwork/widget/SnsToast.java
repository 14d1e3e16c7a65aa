/*
 * Shows short toasts through an application context kept after init.
 */
package com.renvozo.libmtsns.framwork.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * SNS 提示
 */
public class SnsToast {

    private static Context appContext;

    public static void init(Context context) {
        if (context != null)
            appContext = context.getApplicationContext();
    }

    public static void show(int resId) {
        // Does nothing before init has been called.
        if (appContext != null)
            Toast.makeText(appContext, resId, Toast.LENGTH_SHORT).show();
    }
}
