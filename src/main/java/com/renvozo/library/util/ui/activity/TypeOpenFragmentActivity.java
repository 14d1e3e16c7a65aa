/*
 * FragmentActivity version of the open-type base. The type arrives from the launching intent's
 * default_open_type extra, or from saved_open_type after recreation. It is stamped onto every
 * intent passed to startActivity or startActivityForResult. When isAutoCloseEnabled is true, a
 * CloseFragmentActivityReceiver listens for auto_close_action between onCreate and onDestroy.
 */
package com.renvozo.library.util.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import unnamed.CloseFragmentActivityReceiver;

/**
 * 在跳转的intent之间传递打开类型的Fragmentactivity基类，可选择接收自动关闭的广播。
 * */
public abstract class TypeOpenFragmentActivity extends BaseFragmentActivity {
    /**
     * Stays -1 when the launching intent carries no type.
     */
    private int openType = -1;
    private BroadcastReceiver closeReceiver = new CloseFragmentActivityReceiver(this);
    private boolean autoClosed = false;// 是否是自动关闭

    /**
     * @return 当前的打开类型
     */
    public int getOpenType() {
        return openType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            openType = getIntent().getIntExtra("default_open_type", -1);
        } else {
            // Saved as a boxed Integer by onSaveInstanceState and read back by getInt, which would
            // give 0 if the key were absent.
            openType = savedInstanceState.getInt("saved_open_type");// 回复类型吧
        }

        if (isAutoCloseEnabled()) {
            IntentFilter intentFilter = new IntentFilter("auto_close_action");
            registerReceiver(closeReceiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isAutoCloseEnabled()) {
            // isAutoCloseEnabled has to return what it returned in onCreate, since unregistering a
            // receiver that was never registered throws IllegalArgumentException.
            unregisterReceiver(closeReceiver);
        }
    }

    public abstract boolean isAutoCloseEnabled();

    /**
     * {@inheritDoc}.
     * 保存当前类型
     * */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("saved_open_type", openType);
    }

    /**
     * {@inheritDoc}.
     * 跳转其他activity时，发送当前类型到跳转的intent中。
     * */
    @Override
    public void startActivity(Intent intent) {
        intent.putExtra("default_open_type", openType);
        super.startActivity(intent);

    }

    /**
     * {@inheritDoc}.
     * 跳转其他activity时，发送当前类型到Startactivityforresult的intent中。
     * */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Overwrites any default_open_type already on the intent, so the caller's own value is
        // replaced by this activity's.
        intent.putExtra("default_open_type", openType);
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 设置是自动关闭。
     * 
     * @param autoClosed
     */
    public static boolean setAutoClosed(TypeOpenFragmentActivity closeActivity, boolean autoClosed) {
        // Static setter that writes the flag on the given instance and returns the new value.
        return closeActivity.autoClosed = autoClosed;
    }

}
