/*
 * Sends shares, login requests and user-info lookups to the Weixin app through the IWXAPI SDK,
 * acting as one Platform in a larger framework. doActionOnAuthorized picks a handler by the
 * runtime type of the params object and records its action in currentAction. Each share handler
 * checks its input, checks that the app is installed and new enough, and builds a WXMediaMessage.
 * It then either sends a new request or, when a transactionId is given, answers a pending
 * GetMessageFromWX request. Results go back through callbackStatusOnUI as status codes such as
 * -1004 for bad input, -1006 for a missing or old app, and -1001 just before sending. Replies
 * arrive through messageReceiver, which updateContext registers on the current activity and logout
 * unregisters, while token and user-info calls go through WeixinApiClient with callback objects.
 */
package com.renvozo.libmtsns.Weixin;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.util.SnsUtil;
import com.renvozo.libmtsns.framwork.widget.SnsDialogUtil;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

import unnamed.UserInfoCallback2;
import unnamed.AccessTokenCallback;
import unnamed.AuthShareParams;
import unnamed.OpenAuthParams;
import unnamed.ShareAppExtendParams;
import unnamed.WeixinAuthParams;
import unnamed.ShareEmojiParams;
import unnamed.ShareShortcutParams;
import unnamed.ShareImageParams;
import unnamed.ShareImageUrlParams;
import unnamed.ShareWebpageParams;
import unnamed.UserInfoParams;
import unnamed.MessageReceiver;
import unnamed.ShareStrings;
import unnamed.WeixinApiClient;
import unnamed.WeixinUserCache;
import unnamed.WeixinUserInfo;

/**
 * getPlatformConfig() is always cast to PlatformWeixinConfig here, so the configured object must
 * be of that type or those casts throw ClassCastException.
 */
public class PlatformWeixin extends Platform {

	/**
	 * At most one receiver instance exists: updateContext creates it lazily and reuses it across
	 * activities, and logout sets it back to null after unregistering.
	 */
	private MessageReceiver messageReceiver;

	/**
	 * Holds the action of the last request passed to doActionOnAuthorized; it is not changed when
	 * the params type is not recognised, and it stays 0 until the first dispatch.
	 */
	private int currentAction;
	
	public PlatformWeixin(Activity context) {
		// No Weixin-specific setup happens here; the broadcast receiver is only registered once
		// updateContext is called.
		super(context);
	}
	
	
	/**
	 * 创建transactionId
	 * @param prefix 前缀
	 * @param isTimeLine 是否是微信朋友圈
	 * @return 返回创建好的字符串
	 */
	private static String createTransactionId(String prefix, boolean isTimeLine){
		// The id is the optional prefix plus the current millisecond time, wrapped with a scene
		// prefix. For example, prefix "img", timeline true and time 12345 give "line_img12345",
		// while a null prefix with friend gives "friend_12345".
		String ret = null;
		
		if(prefix == null){
			ret = String.valueOf(System.currentTimeMillis());
		}else{
			ret = prefix + String.valueOf(System.currentTimeMillis());
		}

		// Scene.isTimeLineScene detects timeline shares by this "line_" prefix, so changing the
		// wrapping breaks that check.
		if(isTimeLine){
			ret = PlatformWeixin.Scene.WXLINE.wrap(ret);
		}else{
			ret = PlatformWeixin.Scene.WXFRIEND.wrap(ret);
		}
		
		return ret;
	}
	
	@Override
    protected void doActionOnAuthorized(Platform.ShareParams params) {
        // If the context is not usable, nothing runs and no listener is called. Otherwise the
        // first matching instanceof wins, and an unknown params type is dropped without any
        // callback.
        if (isContextEffect()) {
            if (params instanceof ShareImageParams) {
                currentAction = params.getAction();
                shareImage((ShareImageParams) params);
            } else if(params instanceof ShareEmojiParams){
                currentAction = params.getAction();
                shareEmoji((ShareEmojiParams)params);
            } else if (params instanceof ShareWebpageParams) {
                currentAction = params.getAction();
                shareWebpage((ShareWebpageParams) params);
            } else if (params instanceof ShareShortcutParams) {
                currentAction = params.getAction();
                openWeixinShortcut((ShareShortcutParams) params);
            } else if (params instanceof OpenAuthParams) {
                currentAction = params.getAction();
                shareOpenAuthParams((OpenAuthParams) params);
            } else if (params instanceof UserInfoParams) {
                currentAction = params.getAction();
				fetchUserInfo((UserInfoParams) params);
            } else if (params instanceof ShareAppExtendParams) {
                currentAction = params.getAction();
                shareAppExtend((ShareAppExtendParams) params);
            }else if(params instanceof AuthShareParams){
                currentAction = params.getAction();
                shareAuthParams((AuthShareParams)params);
            }else if(params instanceof ShareImageUrlParams){
                currentAction = params.getAction();
				shareImageUrl((ShareImageUrlParams) params);
			}
        }

	}

	@Override
	protected void realAuthorize(Platform.OnAuthorizeListener listener) {
		if (isContextEffect()) {
		    // Only creates the SDK handle and registers the app key with it; the listener passed
		    // in is not called here.
		    IWXAPI api = WXAPIFactory.createWXAPI(getContext(), getPlatformConfig().getAppKey(), false);
            api.registerApp(getPlatformConfig().getAppKey());
            api.registerApp(getPlatformConfig().getAppKey());
		}
	}

    private void shareAuthParams(AuthShareParams params){
        // The cast means the runtime object must also be a WeixinAuthParams, otherwise
        // ClassCastException is thrown before any SDK call.
        sendAuthRequest((WeixinAuthParams)params);
    }

	private void shareOpenAuthParams(OpenAuthParams params){
		sendAuthRequest((WeixinAuthParams)params);
	}
	
    private void shareAppExtend(ShareAppExtendParams extendParams) {
        // Image path, title and description are all required, and the image file must already
        // exist; any gap reports -1004 without touching the SDK.
        if (TextUtils.isEmpty(extendParams.imagePath) || !new File(extendParams.imagePath).exists() || TextUtils.isEmpty(extendParams.title) || TextUtils.isEmpty(extendParams.description)) {
            callbackStatusOnUI(extendParams.getAction(), ResultMsg.getMsg(getContext(), -1004),
                    extendParams.lPlatformActionListener);
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), getPlatformConfig().getAppKey(), false);
            api.registerApp(getPlatformConfig().getAppKey());
            // When the app is missing or too old, a default message is written back into
            // params.failureMessage. With showToast set, only a toast is shown and no listener
            // callback is made; otherwise -1006 is reported with that message.
            if (!isWeixinReady(getContext(), api)) {
                if (TextUtils.isEmpty(extendParams.failureMessage)) {
                    extendParams.failureMessage = getContext().getString(ShareStrings.share_uninstalled_weixin);
                }
                if (extendParams.showToast) {
                    Toast.makeText(getContext(), extendParams.failureMessage, Toast.LENGTH_SHORT).show();
                } else {
                    callbackStatusOnUI(extendParams.getAction(), new ResultMsg(-1006, extendParams.failureMessage),
                            extendParams.lPlatformActionListener);
                }
                return;
            }
            WXAppExtendObject extendObj = new WXAppExtendObject();
            extendObj.filePath = extendParams.imagePath;

            if (!TextUtils.isEmpty(extendParams.extInfo)) {
                extendObj.extInfo = extendParams.extInfo;
            }

            WXMediaMessage msg = new WXMediaMessage();
            // The thumbnail is square, using the configured thumbnail size for both width and
            // height, and is taken from the same file that is shared.
            Bitmap bmpThumb = SnsUtil.extractThumbNail(extendParams.imagePath, ((PlatformWeixinConfig) getPlatformConfig()).getThumbnailSize(), ((PlatformWeixinConfig) getPlatformConfig())
                    .getThumbnailSize(), false, false);
            msg.setThumbImage(bmpThumb);
            msg.title = extendParams.title;
            msg.description = extendParams.description;
            msg.mediaObject = extendObj;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // For a timeline share this gives ids such as "line_appdata12345", and for a chat
            // "friend_appdata12345".
            req.transaction = createTransactionId("appdata", extendParams.isTimeline);
            req.message = msg;
            // isTimeline chooses the timeline scene; false chooses the one-to-one session scene.
            req.scene = extendParams.isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);

        }
    }

    private void sendAuthRequest(WeixinAuthParams requestParams) {
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), getPlatformConfig().getAppKey(), false);
        api.registerApp(getPlatformConfig().getAppKey());
        // Uses the same readiness fallback as the share methods: a toast if showToast is set,
        // otherwise a -1006 callback.
        if (!isWeixinReady(getContext(), api)) {
            if (TextUtils.isEmpty(requestParams.failureMessage)) {
                requestParams.failureMessage = getContext().getString(ShareStrings.share_uninstalled_weixin);
            }
            if (requestParams.showToast) {
                Toast.makeText(getContext(), requestParams.failureMessage, Toast.LENGTH_SHORT).show();
            } else {
                callbackStatusOnUI(requestParams.getAction(), new ResultMsg(-1006, requestParams.failureMessage),
                               requestParams.lPlatformActionListener);
            }
            return;
        }

        PlatformWeixinConfig weixinConfig = (PlatformWeixinConfig) getPlatformConfig();
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope with a fixed state value. No status is reported here; the
        // result comes back later, outside this method.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    private void shareEmoji(ShareEmojiParams params){
        // Only an empty path is caught before the SDK check. File existence is checked after
        // readiness, so a missing file on a device without the app reports -1006 rather than
        // -1004.
        if(TextUtils.isEmpty(params.imagePath)){
            callbackStatusOnUI(params.getAction(),
                    ResultMsg.getMsg(getContext(), -1004), 
                    params.lPlatformActionListener);
        }else{
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), getPlatformConfig().getAppKey(), false);
        	api.registerApp(getPlatformConfig().getAppKey());
        	if(!isWeixinReady(getContext(), api)){
        		if(TextUtils.isEmpty(params.failureMessage)){
        			params.failureMessage = getContext().getString(ShareStrings.share_uninstalled_weixin);
        		}
        		if(params.showToast){
        			Toast.makeText(getContext(), params.failureMessage, Toast.LENGTH_SHORT).show();
        		}else{
        			callbackStatusOnUI(params.getAction(), 
    						 new ResultMsg(-1006, params.failureMessage), 
    						 params.lPlatformActionListener);
        		}
        		return;
        	}
        	
        	boolean exist = new File(params.imagePath).exists();
        	if(exist == false){
        		callbackStatusOnUI(params.getAction(), 
        				ResultMsg.getMsg(getContext(), -1004), 
        				params.lPlatformActionListener);
        		return;
        	}
        	WXEmojiObject file = new WXEmojiObject();
        	file.emojiPath = params.imagePath;
        	
        	WXMediaMessage msg = new WXMediaMessage(file);
        	// An empty title is replaced with the app_name string, and the replacement is stored
        	// back into params.
        	if(TextUtils.isEmpty(params.title)){   
				params.title = SnsUtil.getStringByName(getContext(), "app_name");
        	}
            msg.title = params.title;

			//构造thumbData
			Bitmap bmpThumb = SnsUtil.extractThumbNail(params.imagePath, ((PlatformWeixinConfig) getPlatformConfig()).getThumbnailSize(), 
					((PlatformWeixinConfig) getPlatformConfig()).getThumbnailSize(), false, false);
			// The bitmap is turned into bytes and then released on the next lines, so it must not
			// be used after SafeRelease.
			msg.thumbData = SnsUtil.bmpToByteArray(bmpThumb, true);
			SNSLog.d("thumbDta;" + msg.thumbData.length);
			SnsUtil.SafeRelease(bmpThumb);
			
			// The -1001 status is sent before the SDK call, with false as the last argument
			// because emoji always go to a chat session.
			callbackStatusOnUI(params.getAction(), new ResultMsg(-1001, ""),
					params.lPlatformActionListener,false);
			// With no transactionId, a fresh request goes to the session scene. With one, the
			// message is returned as a response to the incoming request, so the id must echo that
			// request's transaction.
			if(params.transactionId == null){
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = createTransactionId("emoji", false);
				req.scene = SendMessageToWX.Req.WXSceneSession;
				req.message = msg;
				api.sendReq(req);
			}else{
				GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
				resp.transaction = params.transactionId;
				resp.message = msg;
				api.sendResp(resp);
			}
        }
        
    }
	private void openWeixinShortcut(ShareShortcutParams params) {
		// An empty intentAction reports -1004; the action string becomes the Intent action sent to
		// the app.
		if (TextUtils.isEmpty(params.intentAction)) {
			callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(getContext(), -1004), params.lPlatformActionListener);
		}else {
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), getPlatformConfig().getAppKey(), false);
            api.registerApp(getPlatformConfig().getAppKey());
            if (!isWeixinReady(getContext(), api)) {
                if (TextUtils.isEmpty(params.failureMessage)) {
                    params.failureMessage = getContext().getString(ShareStrings.share_uninstalled_weixin);
                }
                if (params.showToast) {
                    Toast.makeText(getContext(), params.failureMessage, Toast.LENGTH_SHORT).show();
                } else {
                    callbackStatusOnUI(params.getAction(), new ResultMsg(-1006, params.failureMessage),
                            params.lPlatformActionListener);
                }
                return;
            }
		    try {
                Intent i = new Intent(params.intentAction);
                // The explicit component sends the Intent straight to the app's launcher activity.
                // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity Context, and
                // CLEAR_TOP reuses an existing instance.
                i.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("LauncherUI_From_Biz_Shortcut", true);
                getContext().startActivity(i);		        
		    } catch (Exception e) {
                SNSLog.e("关注微信失败");
            }
		}
	}
	
	private void shareImage(ShareImageParams params){
		if(TextUtils.isEmpty(params.imagePath)){
			callbackStatusOnUI(params.getAction(), 
					ResultMsg.getMsg(getContext(), -1004), 
					params.lPlatformActionListener);
		}else{
            SNSLog.i("getPlatformConfig().getAppKey():"+getPlatformConfig().getAppKey());
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), getPlatformConfig().getAppKey(), false);
        	api.registerApp(getPlatformConfig().getAppKey());
        	if(!isWeixinReady(getContext(), api)){
        		if(TextUtils.isEmpty(params.failureMessage)){
        			params.failureMessage = getContext().getString(ShareStrings.share_uninstalled_weixin);
        		}
        		if(params.showToast){
        			Toast.makeText(getContext(), params.failureMessage, Toast.LENGTH_SHORT).show();
        		}else{
        			callbackStatusOnUI(params.getAction(), 
    						 new ResultMsg(-1006, params.failureMessage), 
    						 params.lPlatformActionListener);
        		}
        		return;
        	}
        	
        	boolean exist = new File(params.imagePath).exists();
        	if(exist == false){
        		callbackStatusOnUI(params.getAction(), 
        				ResultMsg.getMsg(getContext(), -1004), 
        				params.lPlatformActionListener);
        		return;
        	}
        	WXImageObject file = new WXImageObject();
        	// The image is passed by local file path, unlike shareImageUrl, which passes a URL.
        	file.setImagePath(params.imagePath);
            
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = file;
        	if(TextUtils.isEmpty(params.title)){   
				params.title = SnsUtil.getStringByName(getContext(), "app_name");
        	}
			msg.title = params.title;
        	
        	
			//构造thumbData
			Bitmap bmpThumb = SnsUtil.extractThumbNail(params.imagePath, ((PlatformWeixinConfig) getPlatformConfig()).getThumbnailSize(), 
					((PlatformWeixinConfig) getPlatformConfig()).getThumbnailSize(), false, false);
			msg.thumbData = SnsUtil.bmpToByteArray(bmpThumb, true);
			SnsUtil.SafeRelease(bmpThumb);
			
			// The last argument carries isTimeline, so listeners can tell the two scenes apart in
			// the -1001 status.
			callbackStatusOnUI(params.getAction(), new ResultMsg(-1001, ""),
					params.lPlatformActionListener,params.isTimeline);
			if(params.transactionId == null){
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The id looks like "img12345" wrapped as "line_img12345" or "friend_img12345",
				// depending on the scene.
				req.transaction = createTransactionId("img", params.isTimeline);
				req.message = msg;
				req.scene = params.isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			}else{
				GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
				resp.transaction = params.transactionId;
				resp.message = msg;
				api.sendResp(resp);
			}
        }
	}

    private void shareImageUrl(ShareImageUrlParams params) {
        // Both a local path and a remote URL are required, and thumbQuality must lie in 0 to 100
        // inclusive; for example, 101 or -1 reports -1004.
        if (TextUtils.isEmpty(params.imagePath)||TextUtils.isEmpty(params.imageUrl)||params.thumbQuality<0||params.thumbQuality>100) {
            callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(getContext(), -1004),
                    params.lPlatformActionListener);
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), getPlatformConfig().getAppKey(), false);
            api.registerApp(getPlatformConfig().getAppKey());
            if (!isWeixinReady(getContext(), api)) {
                if (TextUtils.isEmpty(params.failureMessage)) {
                    params.failureMessage = getContext().getString(ShareStrings.share_uninstalled_weixin);
                }
                if (params.showToast) {
                    Toast.makeText(getContext(), params.failureMessage, Toast.LENGTH_SHORT).show();
                } else {
                    callbackStatusOnUI(params.getAction(), new ResultMsg(-1006, params.failureMessage),
                            params.lPlatformActionListener);
                }
                return;
            }
            
            boolean exist = new File(params.imagePath).exists();
            if(exist == false){
                callbackStatusOnUI(params.getAction(),
                        ResultMsg.getMsg(getContext(), -1004),
                        params.lPlatformActionListener);
                return;
            }
        	WXImageObject file = new WXImageObject();
        	// The shared image is sent by URL; the local file at imagePath is used only to build
        	// the thumbnail.
        	file.imageUrl = params.imageUrl;
            
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = file;
        	if(TextUtils.isEmpty(params.title)){   
                params.title = SnsUtil.getStringByName(getContext(), "app_name");
        	}
			msg.title = params.title;
        	
        	
			//构造thumbData
			Bitmap bmpThumb = SnsUtil.extractThumbNail(params.imagePath, 280, 280, false, false);
			msg.thumbData = SnsUtil.bmpToByteArray(bmpThumb, true,params.thumbMaxSize,params.thumbQuality);
			SnsUtil.SafeRelease(bmpThumb);
			
			callbackStatusOnUI(params.getAction(), new ResultMsg(-1001, ""),
					params.lPlatformActionListener,ShareImageUrlParams.isTimeline(params));
			if(params.transactionId == null){
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = createTransactionId("img", ShareImageUrlParams.isTimeline(params));
				req.message = msg;
				req.scene = ShareImageUrlParams.isTimeline(params) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			}else{
				GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
				resp.transaction = params.transactionId;
				resp.message = msg;
				api.sendResp(resp);
			}
        }
    }

	private void shareWebpage(ShareWebpageParams params){
		// A thumbnail is missing only when needThumb is set, imagePath is empty and thumbBitmap is
		// null. For example, needThumb true, an empty path and a supplied bitmap still pass.
		// webpageUrl and text are always required.
		if( ( 
				(params.needThumb && TextUtils.isEmpty(params.imagePath)) && params.thumbBitmap == null
				) || 
			TextUtils.isEmpty(params.webpageUrl) ||
			TextUtils.isEmpty(params.text)){
			callbackStatusOnUI(params.getAction(), 
 					 ResultMsg.getMsg(getContext(), -1004), 
 					 params.lPlatformActionListener);
		}else{
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), getPlatformConfig().getAppKey(), false);
        	api.registerApp(getPlatformConfig().getAppKey());
        	if(!isWeixinReady(getContext(), api)){
        		if(TextUtils.isEmpty(params.failureMessage)){
        			params.failureMessage = getContext().getString(ShareStrings.share_uninstalled_weixin);
        		}
        		if(params.showToast){
        			Toast.makeText(getContext(), params.failureMessage, Toast.LENGTH_SHORT).show();
        		}else{
        			callbackStatusOnUI(params.getAction(), 
    						 new ResultMsg(-1006, params.failureMessage), 
    						 params.lPlatformActionListener);
        		}
        		return;
        	}
        	
        	WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = params.webpageUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			// The text field becomes the message title; description is set only when it is
			// non-empty.
			msg.title = params.text;
        	if(!TextUtils.isEmpty(params.description)){
				msg.description = params.description;
	       	}
        	if(params.needThumb){
	        	// A supplied thumbBitmap takes priority over imagePath. Otherwise the file must
	        	// exist, and the extracted bitmap is stored back into params.thumbBitmap, so a
	        	// reused params object keeps it.
	        	if(params.thumbBitmap == null){
		        	boolean exist = new File(params.imagePath).exists();
		        	if(exist == false){
		        		callbackStatusOnUI(params.getAction(), 
		        				ResultMsg.getMsg(getContext(), -1004), 
		        				params.lPlatformActionListener);
		        		return;
		        	}
					params.thumbBitmap = SnsUtil.extractThumbNail(params.imagePath, ((PlatformWeixinConfig) getPlatformConfig()).getThumbnailSize(), 
							((PlatformWeixinConfig) getPlatformConfig()).getThumbnailSize(), false, false);
	        	}
	        	msg.thumbData = SnsUtil.bmpToByteArray(params.thumbBitmap, true);
        	}
						
			callbackStatusOnUI(params.getAction(), new ResultMsg(-1001, ""),
					params.lPlatformActionListener,params.isTimeline);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = createTransactionId("webpage", params.isTimeline);
			req.message = msg;
			req.scene = params.isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
        }
	}
	

	private void fetchUserInfo(final UserInfoParams params) {
		// Both the openid and the access token must be cached, otherwise -1002 is reported and no
		// request is made.
		String openid = WeixinUserCache.getOpenId(getContext());
		String access_token = WeixinUserCache.getAccessToken(getContext());
		
		if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(access_token)) {
			// With useCache set, any cached user info is reported first with code 0. If
			// checkDataLately is false it stops there. If the cache has not expired within the
			// configured interval it also stops, even when no cached info existed, and in that
			// case no callback is made.
			if (params.useCache) {
				WeixinUserInfo userInfo = WeixinUserCache.getCachedUserInfo(getContext());
				if(userInfo != null){
					 callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(getContext(), 0),
							 params.lPlatformActionListener, userInfo);
					if(params.checkDataLately == false){
						SNSLog.i("You choose no check data lately");
						return;
					}
				}
				if(!WeixinUserCache.isCacheExpired(getContext(), ((PlatformWeixinConfig)getPlatformConfig()).getUserInterval())){
					SNSLog.i("No need to update UserInfo");
					return;
				}
			}
			
			// A progress dialog is shown only when the call is not silent and showDialog is set.
			// The dialog, which may be null, is handed to UserInfoCallback2 together with this
			// platform and params.
			final Dialog dialog = (!params.silent && params.showDialog) ? SnsDialogUtil.createRoundDialog(getContext(), getContext().getString(ShareStrings.share_processing), true) : null;
			if (dialog != null) {
				dialog.show();
			}
			// The -1001 status is posted before the network call starts, so the listener sees it
			// before any result.
			callbackStatusOnUI(params.getAction(), 
					new ResultMsg(-1001, ""), 
					params.lPlatformActionListener);
			
			WeixinApiClient.fetchUserInfo(openid, access_token, params, new UserInfoCallback2(this, dialog, params));
		} else {
			callbackStatusOnUI(params.getAction(), 
					ResultMsg.getMsg(getContext(), -1002),
					params.lPlatformActionListener);
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	    
	}

	@Override
	public void logout() {
		// Only unregisters the broadcast receiver. The field is cleared inside the try, so if
		// unregistering throws, messageReceiver stays set.
		Context context = getContext();
		if(context != null && messageReceiver != null){
			try {
				context.unregisterReceiver(messageReceiver);
				messageReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void cancel(int action) {

	}
	
	/**
	 * 错误码映射：将微信返回的错误码转换为对应的提示信息
	 */
	@Override
	public ResultMsg getErrorInfoByCode(int remoteErrorCode) {
		// Starts with weixin_error_1 as the value used for -1. Code 0 returns the success message
		// directly, and codes not listed fall through to share_error_unknow.
		int resId = ShareStrings.weixin_error_1;
		
		switch (remoteErrorCode) {
		case -1:
			resId = ShareStrings.weixin_error_1;
			break;
		case 0:
			return ResultMsg.getMsg(getContext(), 0);
		case 40001:
			resId = ShareStrings.weixin_error_3;
			break;
		case 40002:
			resId = ShareStrings.weixin_error_4;
			break;
		case 40003:
			resId = ShareStrings.weixin_error_5;
			break;
		case 40013:
			resId = ShareStrings.weixin_error_6;
			break;
		case 40029:
			resId = ShareStrings.weixin_error_21;
			break;
		case 41001:
			resId = ShareStrings.weixin_error_7;
			break;
		case 41002:
			resId = ShareStrings.weixin_error_8;
			break;
		case 41003:
			resId = ShareStrings.weixin_error_9;
			break;
		case 41004:
			resId = ShareStrings.weixin_error_10;
			break;
		case 41005:
			resId = ShareStrings.weixin_error_11;
			break;
		case 41006:
			resId = ShareStrings.weixin_error_12;
			break;
		// Both codes return the same -1002 message that fetchUserInfo reports when no token is
		// cached.
		case 42001: case 42005:
			return ResultMsg.getMsg(getContext(), -1002);
		case 43001:
			resId = ShareStrings.weixin_error_15;
			break;
		case 43002:
			resId = ShareStrings.weixin_error_16;
			break;
		case 43003:
			resId = ShareStrings.weixin_error_17;
			break;
		case 48001:
			resId = ShareStrings.weixin_error_18;
			break;
		case 50001:
			resId = ShareStrings.weixin_error_19;
			break;
		case 50002:
			resId = ShareStrings.weixin_error_20;
			break;
		default:
			resId = ShareStrings.share_error_unknow;
		}
		
		String errorStr = getContext().getString(resId);
		// Only unknown codes get the raw number appended. For example, 12345 gives the
		// unknown-error text followed by "(12345)", and the ResultMsg keeps the remote code.
		if(resId ==  ShareStrings.share_error_unknow){
			errorStr += "(" + remoteErrorCode + ")";
		}
		
		return new ResultMsg(remoteErrorCode, errorStr);
	}

	@Override
	public void updateContext(Activity activity){
		// The receiver is unregistered from the old context before super.updateContext replaces
		// it; after that call getContext would return the new activity. Failures such as an
		// unregistered receiver are swallowed.
		try {
			Context context = getContext();
			if(context != null && messageReceiver != null){
				context.unregisterReceiver(messageReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.updateContext(activity);
		
		// This action string must match the broadcast sent back to this app, or MessageReceiver
		// never fires.
		IntentFilter localFilter = new IntentFilter("com.renvozo.libmtsns.Weixin.MessageFilter");
		
		if(messageReceiver == null){
			messageReceiver = new MessageReceiver(this);
		}
		
		// 回调广播只来自本应用（WXEntryActivity），Android 13 起须注明不导出
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(messageReceiver, localFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(messageReceiver, localFilter);
		}
	}

	private static boolean isWeixinReady(Context context, IWXAPI api){		
		// Ready means SnsUtil.installed returns exactly 1 for the app's package and the app's
		// supported API level is at least the constant shown. Both conditions must hold.
		boolean ret = 1 == SnsUtil.installed(context, "com.tencent.mm") &&
				api.getWXAppSupportAPI() >= 553779201;
		return ret;
	}


	@Override
	public boolean isAuthorized() {
		//不需要授权操作
		return true;
	}

    public void startAccessTokenRequest(String code){
        // Does nothing when the context is not usable. Otherwise it shows a dialog and exchanges
        // the code for a token using the app key and secret; AccessTokenCallback receives this
        // platform and the dialog.
        if(isContextEffect()){
        	final Dialog dialog = SnsDialogUtil.createRoundDialog(getContext(), getContext().getString(ShareStrings.share_processing), false);
        	dialog.show();
            PlatformWeixinConfig config = (PlatformWeixinConfig) getPlatformConfig();
            WeixinApiClient.requestAccessToken(config.getAppKey(), config.getAppSecret(), code, new AccessTokenCallback(this, dialog));
        }
    }

    /**
     * 当前执行的行为
     */
    public int getCurrentAction(){
        // Returns the action recorded by doActionOnAuthorized, or 0 before any dispatch.
        return currentAction;
    }

    //回调动作3008的成功状态
    public void callbackSuccessStatus(){
        // Posts a fixed action 3008 with the code-0 message through the overload that takes no
        // listener.
        callbackStatusOnUI(3008, ResultMsg.getMsg(getContext(), 0));
    }

	/**区分微信好友还是微信朋友圈*/
	public enum Scene {

		WXLINE("line"), //微信朋友圈
		WXFRIEND("friend"); //微信好友
	
		String scheme;
		String uriPrefix;

		Scene(String scheme) {
			this.scheme = scheme;
			// The prefix is the scheme plus an underscore, giving "line_" for WXLINE and "friend_"
			// for WXFRIEND.
			this.uriPrefix = scheme + "_";
		}
	
		protected String wrap(String s){
			// For example, WXLINE.wrap("img1") returns "line_img1".
			return this.uriPrefix + s;
		}

		/**
		 * Null or empty input returns false. "line_img12345" returns true, and "friend_img12345"
		 * returns false because only the WXLINE prefix is tested.
		 */
		public static boolean isTimeLineScene(String s) {
			boolean ret = false;
		
			if (!TextUtils.isEmpty(s)) {
				SNSLog.d("isTimeLineScene:" + s + " " + s.startsWith(WXLINE.uriPrefix));
				ret = s.startsWith(PlatformWeixin.Scene.WXLINE.uriPrefix);
			}

			return ret;
		}
	
	}
}
