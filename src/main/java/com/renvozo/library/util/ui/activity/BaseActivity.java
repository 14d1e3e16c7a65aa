/*
 * Base Activity that passes its content view to Counter.onActivityStart on the first onStart of
 * each instance. The started flag is not saved, so a recreated activity makes that call again.
 */
package com.renvozo.library.util.ui.activity;

import android.app.Activity;
import android.view.ViewGroup;

import unnamed.Counter;
import unnamed.SafeCounter;

/**
 * activity基类，第一次启动时处理内容视图。
 * 
 * @see SafeCounter
 * */
public abstract class BaseActivity extends Activity {
    SafeCounter uiHelper = new SafeCounter();
    /**
     * Activity是否已经启动。
     * */
    protected boolean started = false;

    /**
     * {@inheritDoc}.
     * 只在第一次启动时处理内容视图。
     * */
    @Override
    protected void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            Counter.onActivityStart((ViewGroup) findViewById(android.R.id.content), false);
        }
    }

}
