/*
 * Base class for each social platform. It holds a weakly referenced Activity, a shared
 * PlatformActionListener and a lazily fetched PlatformConfig, and declares the request codes that
 * ShareManager routes back. doAction runs a ShareParams action directly when no login is needed or
 * the user is already authorized; otherwise it authorizes first if autoLogin is set.
 * realGoActivity follows the same pattern for starting activities. The callback helpers post
 * listener calls onto the Activity's UI thread, and they, like doAction, do nothing while the
 * Activity is gone or finishing.
 */
package com.renvozo.libmtsns.framwork.i;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.libmtsns.framwork.ShareManager;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.renvozo.libmtsns.framwork.util.SNSLog;

import java.lang.ref.WeakReference;

/**
 * 平台接口类
 */
public abstract class Platform {

    /**
     * Sentinel meaning the activity is started without asking for a result; goActivity passes it.
     */
    private static final int INVALID_REQUEST_CODE = -101;

    public static final int ACTION_ALL = 0x10000;

    /**
     * ACTION_LOGIN is 0x10001 and ACTION_LOGOUT is 0x10002, both offsets from ACTION_ALL.
     */
    public static final int ACTION_LOGIN = ACTION_ALL + 1;

    public static final int ACTION_LOGOUT = ACTION_ALL + 2;

    /**
     * Weak, so a platform kept in ShareManager's static cache does not keep its Activity alive;
     * once the Activity is collected, getContext returns null.
     */
    private WeakReference<Activity> mContext;

    PlatformActionListener mPlatformActionListener;

    /**
     * Filled on the first call to either form of getPlatformConfig and reused after that.
     */
    private PlatformConfig mConfig;

    /**
     * Every request code declared here is listed in ShareManager.ssoAuthorizeCallBack, which
     * forwards results carrying these codes to onActivityResult.
     */
    public static final int SINA_REQUEST_CODE = 0x80CD;

    public static final int QQ_REQUEST_CODE = 10103;

    public static final int QZONE_REQUEST_CODE = 10104;

    public static final int TENCENT_WB_REQUEST_CODE = 0x1625;

    /**
     * The eight Facebook codes are consecutive, running from 0xFACE through 0xFAD5.
     */
    public static final int FACEBOOK_LOGIN_REQUEST_CODE = 0xFACE;

    public static final int FACEBOOK_SHARE_REQUEST_CODE = 0xFACF;

    public static final int FACEBOOK_MESSAGE_REQUEST_CODE = 0xFAD0;

    public static final int FACEBOOK_LIKE_REQUEST_CODE = 0xFAD1;

    public static final int FACEBOOK_GAME_REQUEST_CODE = 0xFAD2;

    public static final int FACEBOOK_APP_GROUP_CREATE_REQUEST_CODE = 0xFAD3;

    public static final int FACEBOOK_APP_GROUP_JOIN_REQUEST_CODE = 0xFAD4;

    public static final int FACEBOOK_APP_INVITE_REQUEST_CODE = 0xFAD5;

    public static final int QQ_LOGIN = 11101;

    public Platform(Activity context) {
        // ShareManager constructs platforms reflectively through this Activity constructor.
        updateContext(context);
    }

    /**
     * 更新平台类中的上下文环境
     *
     * @param activity 最新上下文
     */
    public void updateContext(Activity activity) {
        // Replaces the reference rather than changing it; passing null leaves getContext returning
        // null and isContextEffect false.
        this.mContext = new WeakReference<Activity>(activity);
    }

    public Activity getContext() {
        return mContext != null ? mContext.get() : null;

    }

    /**
     * 授权到当前用户(比如授权到新浪、腾讯微博账号)
     */
    public void authorize() {
        // Passes no OnAuthorizeListener, so no success or status is called back through that
        // route.
        realAuthorize(null);
    }

    /**
     * 授权到当前用户(比如授权到新浪、腾讯微博账号)
     */
    public void authorize(LoginParams params) {
        // Goes to the two-argument realAuthorize, whose base version does nothing unless a
        // subclass overrides it.
        this.realAuthorize(params, null);
    }


    protected abstract void realAuthorize(OnAuthorizeListener listener);

    protected void realAuthorize(LoginParams params, OnAuthorizeListener listener) {
    }

    /**
     * 执行各平台相应的分享
     *
     * @param params
     */
    public void doAction(final ShareParams params) {
        if (params == null || !isContextEffect()) {
            SNSLog.e("Input params is null,Please check params availability!");
            return;
        }

        // A params object without its own listener reports to the platform's listener.
        if (params.lPlatformActionListener == null)
            params.lPlatformActionListener = mPlatformActionListener;

        // Example: with isNeedLogin true, no authorization and autoLogin false, the third branch
        // runs and the platform listener gets an ACTION_LOGIN status with code -1003. With
        // isNeedLogin false, the action runs even when not authorized.
        if (!params.isNeedLogin || isAuthorized()) {
            doActionOnAuthorized(params);
        } else if (params.autoLogin) {
            // On success the original params, including the listener filled in above, go to
            // doActionOnAuthorized.
            realAuthorize(new OnAuthorizeListener() {
                @Override
                public void onSuccess() {
                    doActionOnAuthorized(params);
                }

                // Because && binds tighter than ||, every non-login status passes, while a login
                // status passes only with a non-null msg whose code is not 0.
                @Override
                public void onStatus(int resultType, ResultMsg msg, Object... ext) {
                    // A failed or cancelled login is passed on; a successful one is held back so
                    // the caller only sees the outcome of the share that follows.
                    if (mPlatformActionListener != null && (resultType != Platform.ACTION_LOGIN
                            || msg != null && msg.getResultCode() != 0))
                        mPlatformActionListener.onStatus(Platform.this, resultType, msg, ext);
                }
            });
        } else if (mPlatformActionListener != null) {
            // Only the platform-wide listener is told here, not params.lPlatformActionListener;
            // without one the refusal goes unreported.
            mPlatformActionListener.onStatus(this, ACTION_LOGIN, ResultMsg.getMsg(getContext(), -1003));
        }
    }

    /**
     * 判断当前用户是否已授权
     */
    public abstract boolean isAuthorized();

    /**
     * 执行取消某一任务的操作
     *
     * @param actionType 任务的类型
     */
    public abstract void cancel(int actionType);

    /**
     * 在回调主线程执行取消的状态的回调
     *
     * @param actionType
     */
    public void callbackCancelOnUI(final int actionType) {
        if (!isContextEffect())
            return;

        // mPlatformActionListener is read when the Runnable runs, so a listener set between
        // posting and running is the one that gets called.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPlatformActionListener != null)
                    mPlatformActionListener.onCancel(Platform.this, actionType);
            }
        });
    }

    /**
     * 在回调主线程执行取消的状态的回调
     *
     * @param actionType
     */
    public void callbackCancelOnUI(final int actionType, final PlatformActionListener listener) {
        if (!isContextEffect())
            return;

        // Unlike the overload above, the listener is fixed when the call is made, and a null
        // listener makes the posted Runnable do nothing.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onCancel(Platform.this, actionType);
            }
        });
    }

    /**
     * 在回调主线程执行行为进度的回调
     *
     * @param actionType
     * @param percentage 进度
     */
    protected void callbackProgressOnUI(final int actionType, final int percentage) {
        // Progress calls are dropped, not queued, while the context is not effective.
        if (isContextEffect())
            getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPlatformActionListener != null)
                        mPlatformActionListener.onActionProgress(Platform.this, actionType, percentage);

                }
            });
    }

    /**
     * 在回调主线程执行行为进度的回调
     *
     * @param actionType
     * @param percentage 进度
     */
    public void callbackProgressOnUI(final int actionType, final int percentage, final PlatformActionListener listener) {
        if (isContextEffect())
            getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onActionProgress(Platform.this, actionType, percentage);
                }
            });
    }

    /**
     * 在回调主线程执行行为完成后的回调
     *
     * @param actionType
     */
    public void callbackStatusOnUI(final int actionType, final ResultMsg resultMsg, final Object... ext) {
        if (!isContextEffect())
            return;

        // ext is handed to onStatus as the same array.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPlatformActionListener != null)
                    mPlatformActionListener.onStatus(Platform.this, actionType, resultMsg, ext);

            }
        });
    }

    /**
     * 在回调主线程执行行为完成后的回调
     *
     * @param actionType
     */
    public void callbackStatusOnUI(final int actionType, final ResultMsg resultMsg, final PlatformActionListener listener, final Object... ext) {
        if (!isContextEffect())
            return;

        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onStatus(Platform.this, actionType, resultMsg, ext);

            }
        });
    }

    /**
     * 该平台须继承实现的执行任务操作
     *
     * @param params
     */
    protected abstract void doActionOnAuthorized(ShareParams params);

    /**
     * Receives every result ShareManager forwards, including codes meant for other platforms.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.mPlatformActionListener = listener;
    }

    public PlatformConfig getPlatformConfig() {
        if (mConfig == null)
            mConfig = ShareManager.getPlatformConfig(getContext(), getClass());

        return mConfig;
    }

    public PlatformConfig getPlatformConfig(@SuppressWarnings("rawtypes") Class clazz) {
        // Shares the mConfig cache with the no-argument form, so once either form has run, clazz
        // is ignored.
        if (mConfig == null)
            mConfig = ShareManager.getPlatformConfig(getContext(), clazz);

        return mConfig;
    }

    /**
     * 判断上下文环境是否有效
     */
    public boolean isContextEffect() {
        // Effective means the referenced Activity still exists and is not finishing; a false
        // result is also logged.
        boolean isContextEffec = mContext != null && mContext.get() != null && !mContext.get().isFinishing();

        if (!isContextEffec) {
            SNSLog.e("Platform context error." + "Please check context availability");
        }

        return isContextEffec;
    }

    public void goActivity(Intent intent) {
        realGoActivity(intent, INVALID_REQUEST_CODE);
    }

    public void goActivityForResult(Intent intent, int requestCode) {
        realGoActivity(intent, requestCode);
    }

    /**
     * 跳转到指定Activity，未授权时先进行授权
     *
     * @param intent
     */
    private void realGoActivity(final Intent intent, final int requestCode) {
        // When not authorized, it authorizes and on success calls this method again, which
        // rechecks isAuthorized before starting the intent; only ACTION_LOGIN statuses from that
        // attempt reach mPlatformActionListener.
        if (!isContextEffect())
            return;

        if (isAuthorized()) {
            // Any code other than INVALID_REQUEST_CODE starts the activity for a result, so the
            // result comes back through the Activity's onActivityResult.
            if (requestCode != INVALID_REQUEST_CODE)
                getContext().startActivityForResult(intent, requestCode);
            else
                getContext().startActivity(intent);
        } else
            realAuthorize(new OnAuthorizeListener() {
                @Override
                public void onSuccess() {
                    realGoActivity(intent, requestCode);
                }

                @Override
                public void onStatus(int resultType, ResultMsg msg, Object... ext) {
                    if (resultType == ACTION_LOGIN && mPlatformActionListener != null)
                        mPlatformActionListener.onStatus(Platform.this, resultType, msg, ext);
                }
            });
    }

    protected abstract ResultMsg getErrorInfoByCode(int code);

    /**
     * 清理该平台的授权信息
     */
    public abstract void logout();

    /**
     * 各平台分享、授权等行为的参数基类
     */
    public static abstract class ShareParams {
        public String text;

        public String imagePath;

        /**
         * 执行前是否需要先授权
         */
        public boolean isNeedLogin = true;

        /**
         * 未授权时是否自动授权后再执行
         */
        public boolean autoLogin;

        /**
         * 本次行为的回调，为空时不回调
         */
        public PlatformActionListener lPlatformActionListener;

        public abstract int getAction();
    }

    /**
     * 授权结果的回调
     */
    public static abstract class OnAuthorizeListener {
        /**
         * 授权成功
         */
        public abstract void onSuccess();

        /**
         * 授权过程中的状态
         */
        public void onStatus(int resultType, ResultMsg msg, Object... ext) {
        }

        /**
         * 与 onSuccess 相同
         */
        public void onComplete() {
            // Callers using either name reach the same onSuccess implementation.
            onSuccess();
        }
    }
}
