/*
 * Base activity that ties one SNS platform to its own lifecycle. In onCreate it asks the subclass
 * for a platform class, obtains the platform from ShareManager and attaches a listener built
 * around this activity. Activity results are forwarded to the platform, and the platform is
 * cancelled in onDestroy. Subclasses supply the platform class and the status callbacks.
 */
package com.renvozo.libmtsns;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renvozo.libmtsns.framwork.ShareManager;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

import unnamed.SnsActivityListener;

/**
 * SNS基类activity，继承此类实现SNS操作.
 * <p>
 * 继承此类的activity必须实现{@link SNSExtendsActivity#getPlatformClass()}指定平台 <br>
 * 并实现{@link SNSExtendsActivity#onActionCallback(int, Object...)}等回调方法 <br>
 * 用于跟踪回调状态
 * </p>
 */

public abstract class SNSExtendsActivity extends FragmentActivity {
    private Platform platform;

    /**
     * Created during field initialization, before onCreate runs, and attached to the platform in
     * initPlatform.
     */
    private PlatformActionListener platformActionListener = new SnsActivityListener(this);// 平台回调

    private void initPlatform() {
        Class<?> clazz = getPlatformClass();
        // A null platform class fails fast during onCreate with a RuntimeException.
        if (clazz == null)
            throw new RuntimeException("Use SNSExtendsActivity must choose a SNS Platfrom");
        platform = ShareManager.getPlatform(this, clazz);
        platform.setPlatformActionListener(platformActionListener);
    }

    protected abstract Class<?> getPlatformClass();

    /**
     * 用于实现回调状态跟踪
     *
     * @param action 当前SNS行为
     * @param args   回调参数
     */
    public abstract void onActionCallback(int action, Object... args);

    /**
     * 回调状态开始
     */
    public abstract void onStartAction();

    /**
     * 回调状态进度
     *
     * @param action  当前SNS行为
     * @param percent 进度值
     */
    public abstract void onProgress(int action, int percent);

    /**
     * 回调状态结果
     *
     * @param action 当前SNS行为
     * @param msg    结果信息
     */
    public abstract void onActionResult(int action, ResultMsg msg);

    /**
     * 回调状态失败
     *
     * @param resultMsg 错误信息
     */
    public abstract void onActionError(ResultMsg resultMsg);

    /**
     * 回调暂停
     */
    public abstract void onStopAction();

    /**
     * 回调取消或完成
     */
    public abstract void onResetAction();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on onCreate having set platform. The platform receives the result after the
        // framework's own handling.
        platform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPlatform();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes cancel flag 65536 to the platform after the activity's own teardown.
        platform.cancel(65536);
    }

}
