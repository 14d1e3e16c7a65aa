/*
 * Connects the shared Platform framework to Sina Weibo: it runs the SSO login, clears stored login
 * state on logout, and turns each incoming parameter object into the matching Weibo API call.
 * Authorization goes through realAuthorize, which keeps a SinaSsoHandler in a field so that
 * onActivityResult can hand the login result back to it; the host activity has to forward its
 * results here for the handler to see them. Requests arrive in doActionOnAuthorized and are
 * checked. Accepted ones are reported to the listener with a -1001 result and then passed to
 * SinaRequestHelper or RequestManager2, together with a callback object that holds this platform
 * and the parameters. Stored tokens, the uid and cached user info come from SinaAccountStore, and
 * server error codes are turned back into localized messages by getErrorInfoByCode.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.renvozo.libmtsns.framwork.util.SNSLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.SinaAuthListener;
import unnamed.SinaShareCallback;
import unnamed.SinaPicUploadCallback;
import unnamed.SinaTextUploadCallback;
import unnamed.SinaStatusQueryCallback;
import unnamed.SinaStatusActionCallback;
import unnamed.SinaDeleteStatusCallback;
import unnamed.SinaTokenCheckCallback;
import unnamed.SinaUserInfoCallback;
import unnamed.SinaDeleteStatusParams;
import unnamed.SinaStatusQueryParams;
import unnamed.SinaStatusActionParams;
import unnamed.SinaTokenCheckParams;
import unnamed.SinaShareParams;
import unnamed.SinaUserInfoParams;
import unnamed.SinaStringRes;
import unnamed.SinaRequestHelper;
import unnamed.SinaAccountStore;
import unnamed.SinaUserInfo;
import unnamed.RequestManager2;
import unnamed.GraphRequest2;
import unnamed.SinaAuthInfo;
import unnamed.SinaAccessToken;
import unnamed.SinaSsoHandler;

public class PlatformSinaWeibo extends Platform {
	
	/**
	 * Created anew by each realAuthorize call and kept only so that onActivityResult can route the
	 * login result to it; it stays null until the first authorization.
	 */
	private SinaSsoHandler ssoHandler;
	private SinaAuthInfo authInfo;
	
	public PlatformSinaWeibo(Activity activity) {
		super(activity);
	}
	
	/**
	 * Builds the auth info lazily on the first call and reuses it afterwards, so config changes
	 * made after that call (app key, redirect URL, scope) are not picked up. An empty or null
	 * configured scope falls back to the default list below.
	 */
	private SinaAuthInfo getAuthInfo() {
		if(authInfo == null) {
			PlatformSinaWeiboConfig platConfig = (PlatformSinaWeiboConfig) getPlatformConfig();
			String scope = platConfig.getScope();
			if(TextUtils.isEmpty(scope)) {
				scope = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,invitation_write";
			}
			authInfo = new SinaAuthInfo(getContext(), platConfig.getAppKey(), platConfig.getRediretUrl(), scope);
		}
		
		return authInfo;
	}

	/**
	 * Does nothing when isContextEffect() is false. Cookies are removed before the SSO handler
	 * starts, so a web-based login page does not see cookies left from an earlier session. On
	 * older Android versions CookieSyncManager must be created before CookieManager is used.
	 */
	@Override
	protected void realAuthorize(OnAuthorizeListener lAuthorizeListener) {
		if(!isContextEffect()) {
			return;
		}
		
		CookieSyncManager.createInstance(getContext());
		CookieManager.getInstance().removeAllCookie();
		
		ssoHandler = new SinaSsoHandler(getContext(), getAuthInfo());
		ssoHandler.authorize(new SinaAuthListener(this, lAuthorizeListener));
	}
	
	/**
	 * Logs every result and then forwards it to the SSO handler; results that arrive before any
	 * authorization, while the handler is still null, are dropped.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SNSLog.d("requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data + " mSsoHandler:" + ssoHandler);
		
		if(ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	//-----------------------授权/退出--------------------------
	@Override
	public void logout() {
		// Same context guard as realAuthorize: without a usable context nothing is cleared and no
		// callback is sent.
		if(!isContextEffect()) {
			return;
		}
		
		CookieSyncManager.createInstance(getContext());
		CookieManager.getInstance().removeAllCookie();
		
		SinaAccountStore.clear(getContext());
		
		// Reported under action 65538 with code 0, only after both the WebView cookies and the
		// account store have been cleared.
		callbackStatusOnUI(65538, new ResultMsg(
				0, 
				getContext().getString(SinaStringRes.logout_success)));
	}
	
	@Override
	public boolean isAuthorized() {
		return SinaAccountStore.isAuthorized(getContext());
	}
	
	
	/**
	 * Runs the same flow as realAuthorize but gives SinaAuthListener a null listener.
	 */
	@Override
	public void authorize() {
		realAuthorize(null);
	}
	
	/**
	 * Cancels requests by their URL. Each supported action code selects one endpoint, 65536 passes
	 * "ALL", and any other code is ignored. Codes 2002 and 65538 cancel the same revoke URL.
	 */
	@Override
	public void cancel(int action) {
		switch(action) {
		case 2001:
			RequestManager2.getInstance().cancel("https://upload.api.weibo.com/2/statuses/upload.json");
			
			break;
		case 2002:
			RequestManager2.getInstance().cancel("https://api.weibo.com/oauth2/revokeoauth2");
			
			break;
		case 2003:
			RequestManager2.getInstance().cancel("https://api.weibo.com/2/search/suggestions/at_users.json");
			
			break;
		case 2004:
			RequestManager2.getInstance().cancel("https://api.weibo.com/2/users/show.json");
			
			break;
		case 2005:
			RequestManager2.getInstance().cancel("https://api.weibo.com/2/friendships/show.json");
			
			break;
		case 2006:
			RequestManager2.getInstance().cancel("https://api.weibo.com/2/friendships/create.json");
			
			break;
		case 65536:
			RequestManager2.getInstance().cancel("ALL");
			
			break;
		case 65538:
			RequestManager2.getInstance().cancel("https://api.weibo.com/oauth2/revokeoauth2");
			
			break;
		}
	}

	/**
	 * Dispatches on the runtime class of the parameters; a ShareParams of any other type is
	 * silently ignored.
	 */
	@Override
	protected void doActionOnAuthorized(ShareParams shareParams) {
		if(shareParams instanceof SinaShareParams) {
			handleShare((SinaShareParams) shareParams);
		} else if(shareParams instanceof SinaStatusQueryParams) {
			handleStatusQuery((SinaStatusQueryParams) shareParams);
		} else if(shareParams instanceof SinaStatusActionParams) {
			handleStatusAction((SinaStatusActionParams) shareParams);
		} else if(shareParams instanceof SinaDeleteStatusParams) {
			handleDeleteStatus((SinaDeleteStatusParams) shareParams);
		} else if(shareParams instanceof SinaUserInfoParams) {
			handleUserInfo((SinaUserInfoParams) shareParams);
		} else if(shareParams instanceof SinaTokenCheckParams) {
			handleTokenRequest((SinaTokenCheckParams) shareParams);
		}
	}
	
	//----------------------token check--------------------------
	public void handleTokenRequest(SinaTokenCheckParams lShareParams) {
		// Only a stored token that reports a valid session is sent to the server for checking. A
		// missing or expired token produces -1003 with the login prompt instead, reported under
		// action 65538 rather than under the parameters' own action.
		SinaAccessToken accessToken = SinaAccountStore.readAccessToken(getContext());
		if(accessToken != null && accessToken.isSessionValid()) {
			
			SinaRequestHelper.checkToken(accessToken.getToken(), lShareParams, new SinaTokenCheckCallback(this, lShareParams));
		} else {
			callbackStatusOnUI(65538, 
					new ResultMsg(-1003, 
							getContext().getString(SinaStringRes.login_first)), 
							lShareParams.lPlatformActionListener);
		}
	}
	
	//-----------------------user info------------------

	private void handleUserInfo(SinaUserInfoParams lShareParams) {
		// Unless forceUpdate is set, the cached user info is delivered first. With checkDataLately
		// false the method stops there; otherwise a network refresh happens only when the
		// configured user interval says the cache is stale. Example: with a cache present,
		// checkDataLately true and the interval not yet passed, the listener gets the cached info
		// once and no request is sent. If there is no cache and the interval has not passed, the
		// method returns without any callback.
		if(!lShareParams.forceUpdate) {
			SinaUserInfo userInfo = SinaAccountStore.readUserInfo(getContext());
			if(userInfo != null) {
				callbackStatusOnUI(lShareParams.getAction(), 
						ResultMsg.getMsg(getContext(), 0), 
						lShareParams.lPlatformActionListener, userInfo);
				
				if(!lShareParams.checkDataLately) {
					SNSLog.i("You choose no check data lately");
					return;
				}
			}
			
			if(!SinaAccountStore.needUpdateUserInfo(getContext(), ((PlatformSinaWeiboConfig) getPlatformConfig()).getUserInterval())) {
				SNSLog.i("No need to update UserInfo");
				return;
			}
		}
		
		// Reached when forceUpdate is set or the cache needs refreshing; the request uses the
		// stored token and uid together with the optional screenName.
		callbackStatusOnUI(lShareParams.getAction(), 
				new ResultMsg(-1001, ""), 
				lShareParams.lPlatformActionListener);

		SinaRequestHelper.requestUserInfo(SinaAccountStore.getAccessToken(getContext()), 
				SinaAccountStore.getUid(getContext()), lShareParams.screenName, 
				new SinaUserInfoCallback(this, lShareParams));
	}

	//-----------------------delete status------------------
	private void handleDeleteStatus(SinaDeleteStatusParams lShareParams) {
		// Rejects an empty status id with -1004 before any network work. Otherwise -1001 is
		// reported first, and the delete request is then sent with the stored token.
		if(lShareParams == null || TextUtils.isEmpty(lShareParams.statusId)) {
			callbackStatusOnUI(lShareParams.getAction(), 
					ResultMsg.getMsg(getContext(), -1004), 
					lShareParams.lPlatformActionListener);
		} else {
			callbackStatusOnUI((lShareParams.getAction()), 
					new ResultMsg(-1001, ""), 
					lShareParams.lPlatformActionListener);
			
			SinaRequestHelper.deleteStatus(SinaAccountStore.getAccessToken(getContext()), lShareParams, new SinaDeleteStatusCallback(this, lShareParams));
		}
	}
	
	//------------------------status query--------------------------
	private void handleStatusQuery(SinaStatusQueryParams lShareParams) {
		// Same check-then-report pattern as handleDeleteStatus, but the query helper receives the
		// context instead of a token.
		if(lShareParams == null || TextUtils.isEmpty(lShareParams.statusId)) {
			callbackStatusOnUI((lShareParams.getAction()), 
					ResultMsg.getMsg(getContext(), -1004), 
					lShareParams.lPlatformActionListener);
		} else {
			callbackStatusOnUI((lShareParams.getAction()), 
					new ResultMsg(-1001, ""), 
					lShareParams.lPlatformActionListener);
			
			SinaRequestHelper.queryStatus(getContext(), lShareParams, new SinaStatusQueryCallback(this, lShareParams));
		}
	}
	
	//-----------------------status action------------------
	private void handleStatusAction(SinaStatusActionParams lShareParams) {
		// Same validation as the other status handlers; the action helper also receives the
		// context rather than a token.
		if(lShareParams == null || TextUtils.isEmpty(lShareParams.statusId)) {
			callbackStatusOnUI(lShareParams.getAction(), 
					ResultMsg.getMsg(getContext(), -1004), 
					lShareParams.lPlatformActionListener);
		} else {
			callbackStatusOnUI(lShareParams.getAction(), 
					new ResultMsg(-1001, ""), 
					lShareParams.lPlatformActionListener);
			
			SinaRequestHelper.performStatusAction(getContext(), lShareParams, new SinaStatusActionCallback(this, lShareParams));
		}
	}
	
	//-----------------------share------------------
	private void handleShare(SinaShareParams lShareParams) {
		// A share needs non-empty text and at least one image, given either as imagePath or as a
		// non-empty imagePaths list. Failing that yields -1004 before anything else is reported.
		if((TextUtils.isEmpty(lShareParams.imagePath) 
				&& (lShareParams.imagePaths == null || lShareParams.imagePaths.size() <= 0))
				|| TextUtils.isEmpty(lShareParams.text)) {
			callbackStatusOnUI(lShareParams.getAction(), 
					ResultMsg.getMsg(getContext(), -1004), 
					lShareParams.lPlatformActionListener);
		} else {
			callbackStatusOnUI(lShareParams.getAction(), 
					new ResultMsg(-1001, ""), 
					lShareParams.lPlatformActionListener);
			
			// imagePath takes priority over imagePaths when both are set. A missing file here
			// means the listener receives -1001 and then -1004, because the start result has
			// already been sent.
			if(!TextUtils.isEmpty(lShareParams.imagePath)) {
				final File file = new File(lShareParams.imagePath);
				if(!file.exists()) {
					callbackStatusOnUI(lShareParams.getAction(), 
							ResultMsg.getMsg(getContext(), -1004), 
							lShareParams.lPlatformActionListener);
				} else {
					uploadSingleImage(lShareParams);
				}
			} else {
				uploadImages(lShareParams);
			}
		}
	}
	
	/**
	 * pic_id:文件ID，即文件在新浪微博的索引ID
	 */
	public void postStatusText(String pic_id, String access_token, SinaShareParams lShareParams) {
		// Sends the status text, with an optional picture id and an optional location, to
		// upload_url_text.json; the result goes to SinaTextUploadCallback.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("access_token", access_token);
		params.put("status", lShareParams.text);
		if(!TextUtils.isEmpty(pic_id)) {
			params.put("pic_id", pic_id);
		}

		// Location is added only when both coordinates are present; a single coordinate on its own
		// is dropped.
		if(lShareParams.latitude != null && lShareParams.longitude != null) {
			params.put("lat", lShareParams.latitude);
			params.put("long", lShareParams.longitude);
		}
		
		final GraphRequest2 lRequest2 = new GraphRequest2("https://api.weibo.com/2/statuses/upload_url_text.json", params);
		final SinaTextUploadCallback lCallback = new SinaTextUploadCallback(this, lShareParams);
		// asyncRequest chooses between RequestManager2's executeAsync and executeSync;
		// uploadImages makes the same choice.
		if(lShareParams.asyncRequest) {
			RequestManager2.getInstance().executeAsync(lCallback, lRequest2);
		} else {
			RequestManager2.getInstance().executeSync(lCallback, lRequest2);
		}
	}
	
	/**
	 * Uploading the single imagePath file is delegated to SinaRequestHelper with the stored token.
	 */
	private void uploadSingleImage(SinaShareParams lShareParams) {
		SinaRequestHelper.uploadImage(SinaAccountStore.getAccessToken(getContext()), lShareParams, new SinaShareCallback(this, lShareParams));
	}
	
	/**
	 * Builds one upload_pic.json request per existing file and runs them all against a single
	 * SinaPicUploadCallback. That callback is given the shared, initially empty pic_id_list
	 * together with the token, the params and two counts.
	 */
	private void uploadImages(SinaShareParams shareParams) {
		List<String> pathList = new ArrayList<String>();
		// Copied, so the loop works on its own list rather than on the caller's imagePaths.
		if(shareParams.imagePaths != null && shareParams.imagePaths.size() > 0) {
			pathList.addAll(shareParams.imagePaths);
		}
		int realCount = pathList.size();
		
		List<GraphRequest2> requestRegList = new ArrayList<GraphRequest2>();
		HashMap<String, Object> params;
		GraphRequest2 graphRequest2;
		String access_token = SinaAccountStore.getAccessToken(getContext());
		for(int i = 0; i < realCount; i ++) {
			File file = new File(pathList.get(i));
			// Missing files are skipped without any report, so the upload count can be lower than
			// the number of paths. Example: three paths with one missing give two requests, and
			// the callback is built with 2 and 3.
			if(!file.exists()) {
				continue;
			}

			params = new HashMap<String, Object>();
			params.put("access_token", access_token);
			params.put("pic", file);
			
			graphRequest2 = new GraphRequest2("https://api.weibo.com/2/statuses/upload_pic.json", params);
			requestRegList.add(graphRequest2);
		}
		
		int uploadCount = requestRegList.size();
		List<String> pic_id_list = new ArrayList<String>();
		SinaPicUploadCallback lCallback = new SinaPicUploadCallback(this, pic_id_list, access_token, shareParams, uploadCount, uploadCount + 1);

		// If every file is missing, this array is empty and the callback is created with counts 0
		// and 1.
		GraphRequest2[] requestArr = requestRegList.toArray(new GraphRequest2[requestRegList.size()]);
		if(shareParams.asyncRequest) {
			RequestManager2.getInstance().executeAsync(lCallback, requestArr);
		} else {
			RequestManager2.getInstance().executeSync(lCallback, requestArr);
		}
	}

	/**
	 * Maps a Weibo server error code to a localized message while keeping the server code in the
	 * returned ResultMsg. Resource numbering does not follow the codes; for example, 10016 maps to
	 * sina_error_15 and 20046 to sina_error_53.
	 */
	@Override
	public ResultMsg getErrorInfoByCode(int code) {
		int localCode = SinaStringRes.share_error_unknow;
		switch (code) {
		case 10001:
			localCode = SinaStringRes.sina_error_1;
			break;
		case 10002:
			localCode = SinaStringRes.sina_error_2;
			break;
		case 10003:
			localCode = SinaStringRes.sina_error_3; 
			break;
		case 10004:
			localCode = SinaStringRes.sina_error_4;
			break;
		case 10005:
			localCode = SinaStringRes.sina_error_5;
			break;
		case 10006:
			localCode = SinaStringRes.sina_error_6;
			break;
		case 10007:
			localCode = SinaStringRes.sina_error_7;
			break;
		case 10008:
			localCode = SinaStringRes.sina_error_8;
			break;
		case 10009:
			localCode = SinaStringRes.sina_error_9;
			break;
		case 10010:
			localCode = SinaStringRes.sina_error_10;
			break;
		case 10011:
			localCode = SinaStringRes.sina_error_11;
			break;
		case 10012:
			localCode = SinaStringRes.sina_error_12;
			break;
		case 10013:
			localCode = SinaStringRes.sina_error_13;
			break;
		case 10014:
			localCode = SinaStringRes.sina_error_14;
			break;
		case 10016:
			localCode = SinaStringRes.sina_error_15;
			break;
		case 10017:
			localCode = SinaStringRes.sina_error_16;
			break;
		case 10018:
			localCode = SinaStringRes.sina_error_17;
			break;
		case 10020:
			localCode = SinaStringRes.sina_error_18;
			break;
		case 10021:
			localCode = SinaStringRes.sina_error_19;
			break;
		case 10022:
			localCode = SinaStringRes.sina_error_20;
			break;
		case 10023:
			localCode = SinaStringRes.sina_error_21;
			break;
		case 10024:
			localCode= SinaStringRes.sina_error_22;
			break;
		case 20001:
			localCode = SinaStringRes.sina_error_23;
			break;
		case 20002:
			localCode = SinaStringRes.sina_error_24;
			break;
		case 20003:
			localCode = SinaStringRes.sina_error_25;
			break;
		case 20005:
			localCode = SinaStringRes.sina_error_26;
			break;
		case 20006:
			localCode = SinaStringRes.sina_error_27;
			break;
		case 20007:
			localCode = SinaStringRes.sina_error_28;
			break;
		case 20008:
			localCode = SinaStringRes.sina_error_29;
			break;
		case 20009:
			localCode = SinaStringRes.sina_error_30;
			break;
		case 20012:
			localCode = SinaStringRes.sina_error_31;
			break;
		case 20013:
			localCode = SinaStringRes.sina_error_32;
			break;
		case 20014:
			localCode = SinaStringRes.sina_error_33;
			break;
		case 20015:
			localCode = SinaStringRes.sina_error_34;
			break;
		case 20016:
			localCode = SinaStringRes.sina_error_35;
			break;
		case 20017:
			localCode = SinaStringRes.sina_error_36;
			break;
		case 20018:
			localCode = SinaStringRes.sina_error_37;
			break;
		case 20019:
			localCode = SinaStringRes.sina_error_38;
			break;
		case 20020:
			localCode = SinaStringRes.sina_error_39;
			break;
		case 20021:
			localCode = SinaStringRes.sina_error_40;
			break;
		case 20022:
			localCode = SinaStringRes.sina_error_41;
			break;
		case 20031:
			localCode = SinaStringRes.sina_error_42;
			break;
		case 20032:
			localCode = SinaStringRes.sina_error_43;
			break;
		case 20046:
			localCode = SinaStringRes.sina_error_53;
			break;
		case 20101:
			localCode = SinaStringRes.sina_error_44;
			break;
		case 20102:
			localCode = SinaStringRes.sina_error_45;
			break;
		case 20103:
			localCode = SinaStringRes.sina_error_46;
			break;
		case 20104:
			localCode = SinaStringRes.sina_error_47;
			break;
		case 20109:
			localCode = SinaStringRes.sina_error_48;
			break;
		case 20111:
			localCode = SinaStringRes.sina_error_49;
			break;
		case 20201:
			localCode = SinaStringRes.sina_error_50;
			break;
		case 20203:
			localCode = SinaStringRes.sina_error_51;
			break;
		case 20204:
			localCode = SinaStringRes.sina_error_52;
			break;
		case 20506:
			localCode = SinaStringRes.sina_error_62;
			break;
		case 21311:
			localCode = SinaStringRes.sina_error_54;
			break;
		case 21313:
			localCode = SinaStringRes.sina_error_55;
			break;
		case 21312:
			localCode = SinaStringRes.sina_error_56;
			break;
		// These codes skip the message lookup and return the framework's -1002 result from
		// ResultMsg.getMsg, so the original server code is not kept.
		case 21314:
		case 21315:
		case 21316:
		case 21317:
		case 21327:
		case 21332:
		case 21501:
			// 授权相关错误
			return ResultMsg.getMsg(getContext(), -1002);
		case 21318:
			localCode = SinaStringRes.sina_error_58;
			break;
		case 21319:
			localCode = SinaStringRes.sina_error_59;
			break;
		case 21320:
			localCode = SinaStringRes.sina_error_60;
			break;
		case 21321:
			localCode = SinaStringRes.sina_error_61;
			break;
		default: 
			localCode = SinaStringRes.share_error_unknow;
			break;
		}

		String errorMsg = getContext().getString(localCode);
		// Unmapped codes get their number appended, so the raw value stays visible; for example,
		// 99999 yields the unknown-error text followed by "(99999)".
		if(localCode == SinaStringRes.share_error_unknow) {
			errorMsg += "(" + code + ")";
		}
		
		return new ResultMsg(code, errorMsg);
	}
}
