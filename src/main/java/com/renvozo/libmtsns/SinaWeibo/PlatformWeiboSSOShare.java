/*
 * Shares text, images, webpages and multimedia to Sina Weibo through the Weibo app, and signs in
 * with that app's SSO flow. Each share method checks its params, builds a WeiboApi for the
 * configured app key, checks the installed app's support level, reports -1001 and then sends a
 * WeiboMultiMessage. The share result comes back later: WeiboBaseActivity broadcasts it with the
 * MessageFilter action, and the receiver registered in updateContext listens for that action. The
 * SSO handler kept by realAuthorize takes onActivityResult. The static methods at the end expose
 * protected Platform members and currentAction to callers outside this class.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.libmtsns.framwork.i.LoginParams;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.util.SnsUtil;

import unnamed.WeiboAuthListener;
import unnamed.WeiboLoginParams;
import unnamed.ShareTextParams;
import unnamed.ShareWebpageParams;
import unnamed.ShareMultiMediaParams;
import unnamed.WeiboResponseReceiver;
import unnamed.SinaStringRes;
import unnamed.WeiboMessageUtil;
import unnamed.SinaAccountStore;
import unnamed.WeiboMultiMessage;
import unnamed.WeiboApi;
import unnamed.WeiboSendRequest;
import unnamed.WeiboApiFactory;
import unnamed.SinaAuthInfo;
import unnamed.SinaSsoHandler;

/**
 * 新浪微博模块，支持分享和认证。
 *
 */
public class PlatformWeiboSSOShare extends Platform {

    /** 用于接收微博返回的Intent广播 */
    private WeiboResponseReceiver receiver;
    /** 当前Share的动作 */
    private int currentAction;
    /** 新浪微博的授权信息 */
    private SinaAuthInfo authInfo;
    /** 新浪微博SSO的授权句柄 */
    private SinaSsoHandler ssoHandler;
    
    public PlatformWeiboSSOShare(Activity context) {
        super(context);
    }

    /**
     * This overload, which takes only a listener, does nothing; sign-in runs in the LoginParams
     * overload below.
     */
    @Override
    protected void realAuthorize(Platform.OnAuthorizeListener listener) {
    }

    @Override
    protected ResultMsg getErrorInfoByCode(int errorcode) {
        return null;
    }

    /**
     * Builds the SinaAuthInfo once and caches it, so later reads reuse the first config values.
     * The platform config must be a PlatformSinaWeiboConfig, or the cast throws
     * ClassCastException.
     */
    private SinaAuthInfo getAuthInfo(){
        if (authInfo == null) {
            PlatformSinaWeiboConfig config = (PlatformSinaWeiboConfig) getPlatformConfig();
            String scope = config.getScope();
            // An empty or null scope from the config falls back to this fixed list of permissions.
            if (TextUtils.isEmpty(scope)) {
                scope = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,"
                        + "statuses_to_me_read,invitation_write";
            }
            authInfo = new SinaAuthInfo(getContext(), config.getAppKey(), config.getRediretUrl(), scope);
        }
        return authInfo;
    }

    @Override
    protected void realAuthorize(LoginParams params,
            Platform.OnAuthorizeListener listener) {
        // Params of any other type, or a context that is no longer usable, return without telling
        // the listener.
        if (isContextEffect() && params instanceof WeiboLoginParams) {
            WeiboLoginParams p = (WeiboLoginParams) params;
            // 验证是否出安装了新浪微博，验证是否支持某些功能
            WeiboApi weiboAPI = WeiboApiFactory.createWeiboApi(getContext(), getPlatformConfig().getAppKey());
            // registerApp runs before isApiSupported, the same order that every share method uses.
            weiboAPI.registerApp();
            if(!isApiSupported(weiboAPI)){
                // 未安装新浪微博
                if (TextUtils.isEmpty(p.uninstalledMsg)) {
                    p.uninstalledMsg = getContext().getString(SinaStringRes.share_uninstalled_sina);
                }
                if (p.showUninstalledToast) {
                    Toast.makeText(getContext(), p.uninstalledMsg, Toast.LENGTH_SHORT).show();
                } else {
                    // This callback passes no listener argument, unlike the share paths, so the
                    // listener given to this method is not called here.
                    callbackStatusOnUI(p.getAction(), new ResultMsg(-1006,
                            p.uninstalledMsg));
                }
            } else {
                // 安装了新浪微博，采用SSO模式进行授权
                ssoHandler = new SinaSsoHandler(getContext(), getAuthInfo());
                ssoHandler.authorize(new WeiboAuthListener(this, listener));
            }
            
        }
        
    }

    @Override
    public void updateContext(Activity context) {
        // The receiver is unregistered from the old context before super replaces it, so it does
        // not stay attached to the outgoing Activity; unregistering a receiver that is not
        // registered throws IllegalArgumentException, which is caught and printed.
        if (getContext() != null && receiver != null) {
            try {
                getContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.updateContext(context);
        IntentFilter filter = new IntentFilter(
                "com.renvozo.libmtsns.Weibo.MessageFilter");
        // The same receiver object is reused across context changes; it is null only at first and
        // after a successful logout.
        if(receiver == null){
            receiver = new WeiboResponseReceiver(this);
        }
        
        // From Android 13 the call takes an export flag; RECEIVER_NOT_EXPORTED accepts only
        // broadcasts from this app, which matches WeiboBaseActivity sending with setPackage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Each call registers again, with the same receiver instance reused. The receiver is
            // first unregistered from the previous context.
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Share text.
     * 
     * @param params the params
     */
    private void shareTextImage(ShareTextParams params) {
        // isSendTitle is true when text is empty, which means only an image can be sent.
        boolean isSendTitle = TextUtils.isEmpty(params.text);
        // Example: text "" with no usable bitmap fails with -1004; text "" with a valid bitmap
        // goes on and sends a message holding only the image.
        if (isSendTitle && !SnsUtil.isAvailableBitmap(params.imageBitmap)) {
            // 文本和图片都为空
            SNSLog.e("params error" + params.text + " imagBitmap:" + SnsUtil.isAvailableBitmap(params.imageBitmap));
            callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(getContext(), -1004),
                    params.lPlatformActionListener);
            return;
        }
        WeiboApi weiboAPI = WeiboApiFactory.createWeiboApi(getContext(), getPlatformConfig().getAppKey());
        // 判断当前安装的微博版本
        weiboAPI.registerApp();
        if (!isApiSupported(weiboAPI)) {
            // 未安装新浪微博
            if (TextUtils.isEmpty(params.uninstalledMsg)) {
                params.uninstalledMsg = getContext().getString(SinaStringRes.share_uninstalled_sina);
            }
            if (params.showUninstalledToast) {
                Toast.makeText(getContext(), params.uninstalledMsg, Toast.LENGTH_SHORT).show();
            } else {
                callbackStatusOnUI(params.getAction(),
                        new ResultMsg(-1006, params.uninstalledMsg),
                        params.lPlatformActionListener);
            }
        } else {
            // 安装了新浪微博
            callbackStatusOnUI(params.getAction(), new ResultMsg(-1001, ""),
                    params.lPlatformActionListener);

            // The text and image objects are each set only when present, so the message holds
            // text, an image or both.
            WeiboMultiMessage message = new WeiboMultiMessage();
            if (!isSendTitle) {
                message.textObject = WeiboMessageUtil.buildTextObject(params.text);
            }
            // 分享图片
            if (SnsUtil.isAvailableBitmap(params.imageBitmap)) {
                message.imageObject = WeiboMessageUtil.buildImageObject(params.imageBitmap);
            }
            // The share's outcome is not known at this point; WeiboBaseActivity broadcasts it
            // later to the receiver registered in updateContext.
            sendWeiboMessage(weiboAPI, message);
        }
    }

    /**
     * Share webpage.
     * 
     * @param params the params
     */
    private void shareWebpage(ShareWebpageParams params) {
        // Both a title and a usable thumbnail are required; the webpage object built below takes
        // pageTitle, not title.
        if (TextUtils.isEmpty(params.title) || !SnsUtil.isAvailableBitmap(params.thumbImage)) {
            // 参数缺失
            SNSLog.e("params error" + params.title + " thumbImg:" + SnsUtil.isAvailableBitmap(params.thumbImage));
            callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(getContext(), -1004),
                    params.lPlatformActionListener);
            return;
        }
        WeiboApi weiboAPI = WeiboApiFactory.createWeiboApi(getContext(), getPlatformConfig().getAppKey());
        weiboAPI.registerApp();
        if (!isApiSupported(weiboAPI)) {
            // 未安装新浪微博
            if (TextUtils.isEmpty(params.uninstalledMsg)) {
                params.uninstalledMsg = getContext().getString(SinaStringRes.share_uninstalled_sina);
            }
            if (params.showUninstalledToast) {
                Toast.makeText(getContext(), params.uninstalledMsg, Toast.LENGTH_SHORT).show();
            } else {
                callbackStatusOnUI(params.getAction(),
                        new ResultMsg(-1006, params.uninstalledMsg),
                        params.lPlatformActionListener);
            }
        } else {
            // 安装了新浪微博
            callbackStatusOnUI(params.getAction(), new ResultMsg(-1001, ""),
                    params.lPlatformActionListener);

            WeiboMultiMessage message = new WeiboMultiMessage();
            // Optional text is sent together with the webpage object.
            if (!TextUtils.isEmpty(params.text)) {
                message.textObject = WeiboMessageUtil.buildTextObject(params.text);
            }
            // 分享网页
            message.mediaObject = WeiboMessageUtil.buildWebpageObject(params.url, params.pageTitle,
                    params.pageDescription, params.thumbImage, params.url, params.defaultText);
            sendWeiboMessage(weiboAPI, message);
        }
    }
    
    private void shareMultiMedia(ShareMultiMediaParams params) {
        // Only mediaUrl and a usable thumbnail are required; title and description are passed on
        // without checks.
        if (TextUtils.isEmpty(params.mediaUrl) || !SnsUtil.isAvailableBitmap(params.thumbImage)) {
            // 参数缺失
            SNSLog.e("params error" + params.mediaUrl + " thumbImg:" + SnsUtil.isAvailableBitmap(params.thumbImage));
            callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(getContext(), -1004),
                    params.lPlatformActionListener);
            return;
        }
        WeiboApi weiboAPI = WeiboApiFactory.createWeiboApi(getContext(), getPlatformConfig().getAppKey());
        weiboAPI.registerApp();
        if(!isApiSupported(weiboAPI)){
            // 未安装新浪微博
            if (TextUtils.isEmpty(params.uninstalledMsg)) {
                params.uninstalledMsg = getContext().getString(SinaStringRes.share_uninstalled_sina);
            }
            if (params.showUninstalledToast) {
                Toast.makeText(getContext(), params.uninstalledMsg, Toast.LENGTH_SHORT).show();
            }else{
                callbackStatusOnUI(params.getAction(), new ResultMsg(-1006,params.uninstalledMsg), params.lPlatformActionListener);
            }
        }else{
            // 安装了新浪微博
            callbackStatusOnUI(params.getAction(), new ResultMsg(-1001,""), params.lPlatformActionListener);
            
            WeiboMultiMessage message = new WeiboMultiMessage();
            if(!TextUtils.isEmpty(params.text)){
                message.textObject = WeiboMessageUtil.buildTextObject(params.text);
            }
            // 分享多媒体
            message.mediaObject = WeiboMessageUtil.buildMultimediaObject(params.title, params.description, params.mediaUrl,
                    params.thumbImage);
            sendWeiboMessage(weiboAPI, message);
        }
    }

    @Override
    public void cancel(int action) {
    }

    /**
     * 判断是否安装了支持分享的新浪微博版本。
     * @param weiboAPI
     * @return
     */
    private static boolean isApiSupported(WeiboApi weiboAPI) {
        // Both conditions must hold: the app is installed and reports a support level of at least
        // 10351. Otherwise every caller takes the uninstalled branch.
        return weiboAPI.isWeiboAppInstalled()
                && weiboAPI.getSupportApiLevel() >= 10351;
    }

    @Override
    protected void doActionOnAuthorized(ShareParams params) {
        // currentAction is recorded before the share runs, so getCurrentAction can read it while
        // the response is pending. Unlike realAuthorize, no context check is made here, and params
        // of unknown type are ignored without a callback.
        if (params instanceof ShareTextParams) {
            currentAction = ((ShareTextParams) params).getAction();
            shareTextImage((ShareTextParams) params);
        } else if (params instanceof ShareMultiMediaParams) {
            currentAction = ((ShareMultiMediaParams) params).getAction();
            shareMultiMedia((ShareMultiMediaParams) params);
        } else if (params instanceof ShareWebpageParams) {
            currentAction = ((ShareWebpageParams) params).getAction();
            shareWebpage((ShareWebpageParams) params);
        }

    }

    @Override
    public boolean isAuthorized() {
        return SinaAccountStore.isAuthorized(getContext());
    }

    @Override
    public void logout() {
        Context context = getContext();
        // The receiver is set to null only when unregistering succeeds; if it fails, the receiver
        // stays set and updateContext will try to unregister it again.
        if(context != null && receiver != null){
            try{
                context.unregisterReceiver(receiver);
                receiver = null;
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if(context != null){
            // The stored account is cleared even if unregistering failed.
            SinaAccountStore.clear(context);
        }
    }

    /**
     * 此处其实现SSO的方式分享的 onActivityResult回调结果。
     * @see com.renvozo.libmtsns.framwork.i.Platform#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ssoHandler stays null until realAuthorize has started SSO, so results that arrive before
        // that are dropped.
        if(ssoHandler != null){
            // 将结果交给SSO授权句柄处理
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 发送微博分享消息<br>
     * .<br>
     * @param message
     * @return
     */
    private boolean sendWeiboMessage(WeiboApi weiboAPI, WeiboMultiMessage message) {
        boolean sendMessage;
        WeiboSendRequest request = new WeiboSendRequest();
        // Each send takes the current time in milliseconds as its transaction string, so two sends
        // in the same millisecond share the same value.
        request.transaction = String
                .valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        // The boolean from sendRequest is only logged with currentAction and returned.
        sendMessage = weiboAPI.sendRequest(getContext(), request);
        SNSLog.d("sendMessage:" + sendMessage + " currentAction:" + currentAction);
        return sendMessage;
    }

    // 供外部回调类访问平台受保护成员的静态方法

    public static void notifyCancel(PlatformWeiboSSOShare share, int action) {
        // Lets outside classes raise the protected cancel callback; postCancel does exactly the
        // same.
        share.callbackCancelOnUI(action);
    }

    public static void notifyStatus(PlatformWeiboSSOShare share, int action, ResultMsg msg, Object[] objects) {
        // notifyStatus, postStatus, reportStatus, deliverStatus and dispatchStatus each forward
        // their arguments to callbackStatusOnUI without change.
        share.callbackStatusOnUI(action, msg, objects);
    }

    public static boolean isEffective(PlatformWeiboSSOShare share) {
        // isEffective, hasEffectiveContext, isContextAlive and isContextUsable each return
        // isContextEffect.
        return share.isContextEffect();
    }

    public static Activity contextOf(PlatformWeiboSSOShare share) {
        // contextOf, activityOf, hostActivity, ownerActivity and attachedActivity each return the
        // current context, which updateContext may replace.
        return share.getContext();
    }

    public static void postCancel(PlatformWeiboSSOShare share, int action) {
        share.callbackCancelOnUI(action);
    }

    public static void postStatus(PlatformWeiboSSOShare share, int action, ResultMsg msg, Object[] objects) {
        share.callbackStatusOnUI(action, msg, objects);
    }

    public static Activity activityOf(PlatformWeiboSSOShare share) {
        return share.getContext();
    }

    public static void reportStatus(PlatformWeiboSSOShare share, int action, ResultMsg msg, Object[] objects) {
        share.callbackStatusOnUI(action, msg, objects);
    }

    public static Activity hostActivity(PlatformWeiboSSOShare share) {
        return share.getContext();
    }

    public static void deliverStatus(PlatformWeiboSSOShare share, int action, ResultMsg msg, Object[] objects) {
        share.callbackStatusOnUI(action, msg, objects);
    }

    public static Activity ownerActivity(PlatformWeiboSSOShare share) {
        return share.getContext();
    }

    public static void dispatchStatus(PlatformWeiboSSOShare share, int action, ResultMsg msg, Object[] objects) {
        share.callbackStatusOnUI(action, msg, objects);
    }

    public static Activity attachedActivity(PlatformWeiboSSOShare share) {
        return share.getContext();
    }

    public static boolean hasEffectiveContext(PlatformWeiboSSOShare share) {
        return share.isContextEffect();
    }

    public static boolean isContextAlive(PlatformWeiboSSOShare share) {
        return share.isContextEffect();
    }

    public static boolean isContextUsable(PlatformWeiboSSOShare share) {
        return share.isContextEffect();
    }

    public static int getCurrentAction(PlatformWeiboSSOShare share) {
        // Reads the action that the last doActionOnAuthorized call recorded; it is 0 before any
        // share.
        return share.currentAction;
    }

}
