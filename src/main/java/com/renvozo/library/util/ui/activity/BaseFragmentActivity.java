/*
 * FragmentActivity counterpart of the base Activity. Its content view goes to
 * Counter.onActivityStart once per instance on the first onStart, and its SafeCounter is reset on
 * every pause.
 */
package com.renvozo.library.util.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import unnamed.Counter;
import unnamed.SafeCounter;

/**
 * Fragmentactivity基类，第一次启动时处理内容视图。
 * 
 * @see SafeCounter
 * */
public abstract class BaseFragmentActivity extends FragmentActivity {

    SafeCounter uiHelper = new SafeCounter();

    /**
     * Activity是否已经启动。
     * */
    protected boolean started = false;

    /**
     * {@inheritDoc}.
     * 暂停时重置计数器。
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Runs on each pause, not just the first, so reset is called before every return to the
        // foreground.
        uiHelper.reset();
    }

    /**
     * {@inheritDoc}.
     * 只在第一次启动时处理内容视图。
     * */
    @Override
    protected void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            Counter.onActivityStart((ViewGroup)findViewById(android.R.id.content), false);
        }
    }
}
