/*
 * Connects the shared Platform framework to the QQ SDK and the graph.qq.com HTTP API.
 * doActionOnAuthorized chooses a handler by the runtime class of the ShareParams. Each handler
 * then either builds a GraphRequest2 form for RequestManager2 or fills a Bundle for the Tencent
 * share and publish calls. Results go back through callbackStatusOnUI, usually first with a -1001
 * code before the work starts and later through the callback or listener object built for that
 * request. Cached user, album and profile data come from AuthResponseParser, and a fresh request
 * is sent only when its interval check allows one.
 */
package com.renvozo.libmtsns.Tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.util.SnsUtil;
import com.tencent.connect.avatar.QQAvatar;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.LoginListener;
import unnamed.VipInfoCallback;
import unnamed.WeiboUserInfoCallback;
import unnamed.AlbumListCallback;
import unnamed.ImageShareListener;
import unnamed.QzoneShareListener;
import unnamed.QzoneShareLegacyListener;
import unnamed.QqShareListener;
import unnamed.QqShareDialogListener;
import unnamed.QzoneMultiImageListener;
import unnamed.QqAppShareListener;
import unnamed.ActionRequestCallback;
import unnamed.AuthRequestCallback;
import unnamed.ShareFlagsParams;
import unnamed.LoginParams;
import unnamed.QqFlagShareParams;
import unnamed.WeChatShareParams;
import unnamed.MultiImageShareParams;
import unnamed.WeiboAuthParams;
import unnamed.QqShareParams;
import unnamed.NewsShareParams;
import unnamed.WeiboShareParams;
import unnamed.QqAppShareParams;
import unnamed.WeiboImageShareParams;
import unnamed.ImageShareParams;
import unnamed.SnsStringIds;
import unnamed.AuthResponseParser;
import unnamed.BaseUiListener;
import unnamed.AlbumInfo;
import unnamed.AuthResult;
import unnamed.WeiboUserInfo;
import unnamed.RequestManager2;
import unnamed.GraphRequest2;

/**
 * The object keeps state between calls in two fields: the SDK handle and the listener that
 * onActivityResult uses. Call order therefore affects which instance and which listener a later
 * call sees.
 */
public class PlatformTencent extends Platform {
	/**
	 * Built from the configured app key. realAuthorize, isAuthorized and logout replace it on
	 * every call. The share and avatar paths create it only when it is null, so they reuse
	 * whatever instance the last of those calls left.
	 */
	private Tencent tencent;
	/**
	 * Handed to Tencent.onActivityResultData by onActivityResult. Only realAuthorize, setAvatar
	 * and publishVideoToQzone store a listener here, and each call replaces the previous one.
	 */
	private BaseUiListener uiListener;

	/**
	 * Only passes the activity to Platform; the SDK handle is created later, when first needed.
	 */
	public PlatformTencent(Activity activity){
		super(activity);
	}

	/**
	 * Returns with no callback when isContextEffect is false. Otherwise it dispatches on the
	 * parameter class with an instanceof chain, and the first matching branch wins. A ShareParams
	 * of any other class is ignored and produces no callback at all.
	 */
	@Override
	protected void doActionOnAuthorized(ShareParams shareParams) {
		if(!isContextEffect()){
			return;
		}
		
		if(shareParams instanceof WeiboAuthParams){
			shareImageToQQ((WeiboAuthParams)shareParams);
		}else if(shareParams instanceof NewsShareParams){
			shareNewsToQQ((NewsShareParams)shareParams);
		} else if(shareParams instanceof WeiboShareParams){
			uploadAlbumPhotos((WeiboShareParams)shareParams);
		}else if(shareParams instanceof WeiboImageShareParams){
			addMicroblogImage((WeiboImageShareParams)shareParams);
		}else if(shareParams instanceof ImageShareParams){
			setAvatar((ImageShareParams)shareParams);
		}else if(shareParams instanceof LoginParams){
			handleUserInfo((LoginParams)shareParams);
		}else if(shareParams instanceof WeChatShareParams){
			handleWeiboUserInfo((WeChatShareParams)shareParams);
		}else if(shareParams instanceof ShareFlagsParams){
			handleAlbumList((ShareFlagsParams)shareParams);
		}else if(shareParams instanceof MultiImageShareParams){
			shareToQzone((MultiImageShareParams)shareParams);
		}else if(shareParams instanceof QqShareParams){
			shareToQQ((QqShareParams)shareParams);
		}else if(shareParams instanceof QqFlagShareParams){
			handleVipInfo((QqFlagShareParams)shareParams);
		}else if(shareParams instanceof QqAppShareParams){
			publishVideoToQzone((QqAppShareParams)shareParams);
		}
	}
	
	/**
	 * Always builds a new SDK instance, then starts the QQ login with a fixed comma-separated
	 * scope list. The LoginListener is kept in uiListener so the login result, which arrives
	 * through onActivityResult, reaches the given listener.
	 */
	@Override
	protected void realAuthorize(OnAuthorizeListener listener) {
		if(!isContextEffect()){
			return;
		}
		tencent = Tencent.createInstance(getPlatformConfig().getAppKey(), getContext());
		uiListener = new LoginListener(this,listener);
		tencent.login(getContext(), "get_simple_userinfo,list_album,upload_pic,add_pic_t,set_user_face,get_info", uiListener);
	}
	
	//>>Main<<
	private void uploadAlbumPhotos(WeiboShareParams weiboshareParams){
		// Sends one upload_pic request for each existing file in imagePath plus imageList, all as
		// one batch. The -1004 result here fires only when both sources are empty. If paths are
		// given but none of the files exist, sendBatchRequest gets an empty array and reports
		// -1004 itself.
		if(TextUtils.isEmpty(weiboshareParams.imagePath)&&(weiboshareParams.imageList == null||weiboshareParams.imageList.size()<=0)){
			callbackStatusOnUI(weiboshareParams.getAction(),ResultMsg.getMsg(getContext(),-1004),weiboshareParams.lPlatformActionListener);
			return;
		}
		// imagePath comes first when set, then imageList in its own order. Duplicates are kept, so
		// a path given in both places is uploaded twice.
		List<String> imagePaths=new ArrayList<String>();
		if(!TextUtils.isEmpty(weiboshareParams.imagePath)){
			imagePaths.add(weiboshareParams.imagePath);
		}
		if(weiboshareParams.imageList != null && weiboshareParams.imageList.size() > 0){
			imagePaths.addAll(weiboshareParams.imageList);
		}
		int len=imagePaths.size();
		List<GraphRequest2> list = new ArrayList<GraphRequest2>();
		for(int i=0;i<len;i++){
			int index=i;
			// With fromCache the list is read backwards: for len 3, loop positions 0, 1, 2 read
			// indexes 2, 1, 0. successnum is still taken from the loop position, not from the
			// index read.
			if(weiboshareParams.fromCache) index=len-i-1;
			File file=new File(imagePaths.get(index));
			// Missing files are skipped without any callback. picnum still carries len, so with 3
			// paths and one missing, the two requests sent both say picnum 3.
			if(file.exists()){
				HashMap<String, Object> tempParams = new HashMap<String, Object>();
				tempParams.put("picture", file);
				// Every graph.qq.com form in this class carries the same three fields: the stored
				// access token, the stored openid, and the app key as oauth_consumer_key. The
				// remaining keys are filled from the params fields exactly as written.
				tempParams.put("access_token", AuthResponseParser.getAccessToken(getContext()));
				tempParams.put("oauth_consumer_key",getPlatformConfig().getAppKey());
				tempParams.put("openid", AuthResponseParser.getOpenId(getContext()));
				tempParams.put("photodesc", weiboshareParams.imageUrl);
				tempParams.put("albumid", weiboshareParams.title);
				tempParams.put("mobile", "1");
				tempParams.put("x", weiboshareParams.summary);
				tempParams.put("y", weiboshareParams.targetUrl);
				tempParams.put("successnum", i+"");
				tempParams.put("picnum", len+"");
				tempParams.put("title", weiboshareParams.site);
				list.add(new GraphRequest2("https://graph.qq.com/photo/upload_pic", tempParams));
			}
		}
		// sendOnline selects the synchronous RequestManager2 path. The array holds only the
		// requests built for files that existed.
		sendBatchRequest(weiboshareParams.getAction(),weiboshareParams.lPlatformActionListener, weiboshareParams.sendOnline, list.toArray(new GraphRequest2[list.size()]));
	}
	
	private void addMicroblogImage(WeiboImageShareParams weiboImageShareParams){
		// A missing path, missing text or a nonexistent file each return -1004 before any request
		// is built. The file is then opened again by path for the pic field.
		if(TextUtils.isEmpty(weiboImageShareParams.imagePath)||TextUtils.isEmpty(weiboImageShareParams.text)||(!new File(weiboImageShareParams.imagePath).exists())){
			callbackStatusOnUI(weiboImageShareParams.getAction(),ResultMsg.getMsg(getContext(), -1004),weiboImageShareParams.lPlatformActionListener);
			return;
		}
		HashMap<String, Object> tempParams = new HashMap<String, Object>();
		tempParams.put("pic", new File(weiboImageShareParams.imagePath));
		tempParams.put("content", weiboImageShareParams.text);
		tempParams.put("access_token", AuthResponseParser.getAccessToken(getContext()));
		tempParams.put("oauth_consumer_key",getPlatformConfig().getAppKey());
		tempParams.put("openid", AuthResponseParser.getOpenId(getContext()));
		// latitude and longitude are filled from the title and content fields as given.
		tempParams.put("latitude", weiboImageShareParams.title);
		tempParams.put("longitude",weiboImageShareParams.content);
		GraphRequest2 request = new GraphRequest2("https://graph.qq.com/t/add_pic_t", tempParams);
		// isSilent selects the synchronous path. With this single request, the empty-batch branch
		// of sendBatchRequest is never taken.
		sendBatchRequest(weiboImageShareParams.getAction(), weiboImageShareParams.lPlatformActionListener, weiboImageShareParams.isSilent, request);
	}
	
	private void setAvatar(ImageShareParams imageShareParams){
		// Only imageUri is checked. The avatar call uses the token of the current SDK instance and
		// creates one from the app key if none exists yet.
		if(imageShareParams.imageUri == null){
			callbackStatusOnUI(imageShareParams.getAction(),ResultMsg.getMsg(getContext(), -1004),imageShareParams.lPlatformActionListener);
			return;
		}
		
		if(null == tencent){
			tencent = Tencent.createInstance(getPlatformConfig().getAppKey(), getContext());
		}
		QQAvatar qqAvatar = new QQAvatar(tencent.getQQToken());
		// Stored in uiListener so the avatar result, forwarded by onActivityResult, reaches
		// ImageShareListener. The last argument is the platform fade_out animation resource.
		uiListener = new ImageShareListener(this,imageShareParams);
		qqAvatar.setAvatar(getContext(), imageShareParams.imageUri, uiListener, android.R.anim.fade_out);
	}
	
	private void handleVipInfo(QqFlagShareParams qqFlagShareParams) {
		// Unlike the other profile handlers, there is no cached value and no interval check; the
		// form also adds format=json. A null qqFlagShareParams skips the -1001 callback and runs
		// the request synchronously, as does a non-null one with useWebFallback true. Only a
		// non-null value with useWebFallback false runs asynchronously.
		HashMap<String, Object> tempParams = new HashMap<String, Object>();
		tempParams.put("access_token", AuthResponseParser.getAccessToken(getContext()));
		tempParams.put("oauth_consumer_key", getPlatformConfig().getAppKey());
		tempParams.put("openid", AuthResponseParser.getOpenId(getContext()));
		tempParams.put("format", "json");
		GraphRequest2 request2 = new GraphRequest2("https://graph.qq.com/user/get_vip_info",tempParams);
		if(null != qqFlagShareParams){
			callbackStatusOnUI(qqFlagShareParams.getAction(),new ResultMsg(-1001,""),qqFlagShareParams.lPlatformActionListener);	
		}
		VipInfoCallback vipInfoCallback = new VipInfoCallback(this,qqFlagShareParams);
		if((null != qqFlagShareParams)&&(!qqFlagShareParams.useWebFallback)){
			RequestManager2.getInstance().executeAsync(vipInfoCallback, request2);
		}else{
			RequestManager2.getInstance().executeSync(vipInfoCallback, request2);
		}
	}
	
	private void handleUserInfo(LoginParams loginParams) {
		// A cached user is reported at once with result 0. With showUi false the call stops there.
		// With showUi true, or with no cache, it goes on to refresh, so the caller can receive two
		// results: the cached one now and a fresh one from AuthRequestCallback.
		AuthResult user = AuthResponseParser.getUserInfo(getContext());
		if(user != null){
			callbackStatusOnUI(loginParams.getAction(),ResultMsg.getMsg(getContext(),0),loginParams.lPlatformActionListener,user);
			if(!loginParams.showUi){
				SNSLog.i("You choose no check data lately");
				return;
			}
		}
		// The cast requires the platform config to be a PlatformTencentConfig, otherwise it throws
		// ClassCastException. The user interval decides whether get_user_info is called at all.
		// When it is too soon, nothing more is reported beyond the cached result, if there was
		// one.
		if(!AuthResponseParser.needUpdateUserInfo(getContext(), ((PlatformTencentConfig)getPlatformConfig()).getUserInterval())){
			SNSLog.i("No need to update UserInfo");
		}else{
			HashMap<String, Object> tempParams = new HashMap<String, Object>();
			tempParams.put("access_token", AuthResponseParser.getAccessToken(getContext()));
			tempParams.put("oauth_consumer_key",getPlatformConfig().getAppKey());
			tempParams.put("openid", AuthResponseParser.getOpenId(getContext()));
			GraphRequest2 request = new GraphRequest2("https://graph.qq.com/user/get_user_info", tempParams);
			callbackStatusOnUI(loginParams.getAction(),new ResultMsg(-1001,""),loginParams.lPlatformActionListener);
			AuthRequestCallback aCallback = new AuthRequestCallback(this,loginParams);
			// silentMode selects synchronous execution; otherwise the request runs asynchronously.
			if(loginParams.silentMode){
				RequestManager2.getInstance().executeSync(aCallback, request);
			}else{
				RequestManager2.getInstance().executeAsync(aCallback, request);
			}
		}
	}
	
	private void handleAlbumList(ShareFlagsParams shareFlagsParams) {
		// isOffline skips both the cache and the interval check, so that path always requests
		// list_album. Otherwise the flow follows handleUserInfo: useWebView decides whether a
		// cached reply ends the call, and needUpdateAlbumInfo with the album interval gates the
		// request.
		if(!shareFlagsParams.isOffline){
			List<AlbumInfo> list = AuthResponseParser.getAlbumList(getContext());
			if(list != null){
				callbackStatusOnUI(shareFlagsParams.getAction(),ResultMsg.getMsg(getContext(),0),shareFlagsParams.lPlatformActionListener,list);
				if(!shareFlagsParams.useWebView){
					SNSLog.i("You choose no check data lately");
					return;
				}
			}
			if(!AuthResponseParser.needUpdateAlbumInfo(getContext(), ((PlatformTencentConfig)getPlatformConfig()).getAlbumInterval())){
				SNSLog.i("No need to update AlbumInfo");
				return;
			}
		}
		HashMap<String, Object> tempParams = new HashMap<String, Object>();
		tempParams.put("access_token", AuthResponseParser.getAccessToken(getContext()));
		tempParams.put("oauth_consumer_key",getPlatformConfig().getAppKey());
		tempParams.put("openid", AuthResponseParser.getOpenId(getContext()));
		GraphRequest2 request = new GraphRequest2("https://graph.qq.com/photo/list_album", tempParams);
		callbackStatusOnUI(shareFlagsParams.getAction(),new ResultMsg(-1001,""),shareFlagsParams.lPlatformActionListener);
		AlbumListCallback aCallback = new AlbumListCallback(this,shareFlagsParams);
		// isSilent selects synchronous execution; otherwise the request runs asynchronously.
		if(shareFlagsParams.isSilent){
			RequestManager2.getInstance().executeSync(aCallback, request);
		}else{
			RequestManager2.getInstance().executeAsync(aCallback, request);
		}
	}

	private void handleWeiboUserInfo(WeChatShareParams weChatShareParams) {
		// Same cache-then-refresh flow, for get_info. allowComment true continues after the cached
		// reply. The refresh check reuses getUserInterval rather than having its own interval, and
		// isPrivate selects synchronous execution.
		WeiboUserInfo weiboUserInfo = AuthResponseParser.getWeiboUserInfo(getContext());
		if(weiboUserInfo != null){
			callbackStatusOnUI(weChatShareParams.getAction(),ResultMsg.getMsg(getContext(),0),weChatShareParams.lPlatformActionListener,weiboUserInfo);
			if(!weChatShareParams.allowComment){
				SNSLog.i("You choose no check data lately");
				return;
			}
		}
		if(!AuthResponseParser.needUpdateWeiboUserInfo(getContext(), ((PlatformTencentConfig)getPlatformConfig()).getUserInterval())){
			SNSLog.i("No need to update Weibo UserInfo");
		}else{
			HashMap<String, Object> tempParams = new HashMap<String, Object>();
			tempParams.put("access_token", AuthResponseParser.getAccessToken(getContext()));
			tempParams.put("oauth_consumer_key",getPlatformConfig().getAppKey());
			tempParams.put("openid", AuthResponseParser.getOpenId(getContext()));
			GraphRequest2 request = new GraphRequest2("https://graph.qq.com/user/get_info", tempParams);
			callbackStatusOnUI(weChatShareParams.getAction(),new ResultMsg(-1001,""),weChatShareParams.lPlatformActionListener);
			WeiboUserInfoCallback aCallback = new WeiboUserInfoCallback(this,weChatShareParams);
			if(weChatShareParams.isPrivate){
				RequestManager2.getInstance().executeSync(aCallback, request);
			}else{
				RequestManager2.getInstance().executeAsync(aCallback, request);
			}
		}
	}

	private void shareToQQ(QqShareParams qqShareParams) {
		// When isQQVersionSupported fails, targetUrl is reused as the message text. It is set to
		// the uninstalled string if empty, then shown as a toast when showUi is set, or returned
		// with -1006 otherwise. The caller's targetUrl field is overwritten in that case.
		if(!isQQVersionSupported(getContext())){
			if(TextUtils.isEmpty(qqShareParams.targetUrl)){
				qqShareParams.targetUrl=getContext().getString(SnsStringIds.share_uninstalled_qq);
			}
			if(qqShareParams.showUi){
				Toast.makeText(getContext(), qqShareParams.targetUrl, Toast.LENGTH_SHORT).show();
			}else{
				callbackStatusOnUI(qqShareParams.getAction(),new ResultMsg(-1006,qqShareParams.targetUrl),qqShareParams.lPlatformActionListener);
			}
			return;
		}
		if(tencent==null){
			tencent = Tencent.createInstance(getPlatformConfig().getAppKey(), getContext());
		}
		// -1001 is reported together with shareType before the branch below, so the shareType 2
		// path that hands off to Qzone also receives it first.
		callbackStatusOnUI(qqShareParams.getAction(),new ResultMsg(-1001,""),qqShareParams.lPlatformActionListener,qqShareParams.shareType);
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 5);
		bundle.putString("imageLocalUrl", qqShareParams.imagePath);
		// shareType 1 adds cflag 2. shareType 2 leaves this bundle unused and hands off to
		// publishImageToQzone. Any other value shares without a cflag.
		if(qqShareParams.shareType==1){
			bundle.putInt("cflag", 2);
		}else if(qqShareParams.shareType==2){
			//改为Qzone分享
			bundle.putInt("cflag", 1);
			publishImageToQzone(qqShareParams);
			return;
		}
		// summary is sent under the appName key, and only when it is non-empty.
		if(!TextUtils.isEmpty(qqShareParams.summary)){
			bundle.putString("appName", qqShareParams.summary);
		}
		QqShareListener  qqShareListener= new QqShareListener(this,qqShareParams);
		tencent.shareToQQ(getContext(), bundle, qqShareListener);
	}

	private void shareImageToQQ(WeiboAuthParams weiboAuthParams) {
		// Skips the SDK and sends an ACTION_SEND image intent aimed at the QQ package with a file
		// Uri. Only the install state is checked here, by SnsUtil.installed returning 1; the QQ
		// version is not checked.
		if(TextUtils.isEmpty(weiboAuthParams.imagePath)){
			callbackStatusOnUI(weiboAuthParams.getAction(),ResultMsg.getMsg(getContext(), -1004),weiboAuthParams.lPlatformActionListener);
			return;
		}
		if(SnsUtil.installed(getContext(),"com.tencent.mobileqq")!=1){
			if(TextUtils.isEmpty(weiboAuthParams.content)){
				weiboAuthParams.content=getContext().getString(SnsStringIds.share_uninstalled_qq);
			}
			// content is reused as the message text, the same way targetUrl is in shareToQQ.
			// showDialog chooses the toast; otherwise the caller gets -1006.
			if(weiboAuthParams.showDialog){
				Toast.makeText(getContext(), weiboAuthParams.content, Toast.LENGTH_SHORT).show();
			}else{
				callbackStatusOnUI(weiboAuthParams.getAction(),new ResultMsg(-1006,weiboAuthParams.content),weiboAuthParams.lPlatformActionListener);
			}
		}else{
			File imgFile = new File(weiboAuthParams.imagePath);
			if(imgFile.exists()){
				callbackStatusOnUI(weiboAuthParams.getAction(),new ResultMsg(-1001,""),weiboAuthParams.lPlatformActionListener);
				// An exception from startActivity is only printed. After the -1001 already sent,
				// this class reports nothing further for that call.
				try{
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/*");
					intent.setPackage("com.tencent.mobileqq");
					Uri uri = Uri.fromFile(imgFile);
					intent.putExtra(Intent.EXTRA_STREAM,uri);
					getContext().startActivity(intent);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}else{
				callbackStatusOnUI(weiboAuthParams.getAction(),ResultMsg.getMsg(getContext(), -1004),weiboAuthParams.lPlatformActionListener);
			}
		}
	}
		
	private void shareToQzone(MultiImageShareParams multiImageShareParams) {
		// Input is validated before the QQ version is checked, so an empty imageList or targetUrl
		// reports -1004 even when QQ is unsupported. appName carries the unsupported message, and
		// autoShare chooses the toast.
		if(multiImageShareParams.imageList == null || multiImageShareParams.imageList.size() <= 0 || TextUtils.isEmpty(multiImageShareParams.targetUrl)){
			callbackStatusOnUI(multiImageShareParams.getAction(),ResultMsg.getMsg(getContext(), -1004),multiImageShareParams.lPlatformActionListener);
		}else if(!isQQVersionSupported(getContext())) {
			if(TextUtils.isEmpty(multiImageShareParams.appName)){
				multiImageShareParams.appName=getContext().getString(SnsStringIds.share_uninstalled_qq);
			}
			if(multiImageShareParams.autoShare){
				Toast.makeText(getContext(), multiImageShareParams.appName, Toast.LENGTH_SHORT).show();
			}else{
				callbackStatusOnUI(multiImageShareParams.getAction(),new ResultMsg(-1006,multiImageShareParams.appName),multiImageShareParams.lPlatformActionListener);
			}
		}else{
			if(tencent==null){
				tencent = Tencent.createInstance(getPlatformConfig().getAppKey(), getContext());
			}
			callbackStatusOnUI(multiImageShareParams.getAction(),new ResultMsg(-1001,""),multiImageShareParams.lPlatformActionListener);
			Bundle params = new Bundle();
			params.putInt("req_type",1);
			params.putInt("cflag", 1);
			// An empty title becomes a single space, so the title key is always present. summary
			// is added only when non-empty.
			String title=TextUtils.isEmpty(multiImageShareParams.title)?" ":multiImageShareParams.title;
			params.putString("title",title);
			if(!TextUtils.isEmpty(multiImageShareParams.summary)){
				params.putString("summary",multiImageShareParams.summary);
			}
			params.putString("targetUrl",multiImageShareParams.targetUrl);
			params.putStringArrayList("imageUrl", multiImageShareParams.imageList);
			QzoneMultiImageListener  multiImageShareListener = new QzoneMultiImageListener(this,multiImageShareParams);
			tencent.shareToQzone(getContext(), params, multiImageShareListener);
		}
	}
	
	private void shareNewsToQQ(NewsShareParams newsShareParams) {
		// Only a null targetUrl is rejected; an empty string passes on. site holds the
		// unsupported-QQ message, and showUi chooses the toast.
		if(newsShareParams.targetUrl==null){
			callbackStatusOnUI(newsShareParams.getAction(),ResultMsg.getMsg(getContext(), -1004),newsShareParams.lPlatformActionListener,newsShareParams.shareType);
		}else if(!isQQVersionSupported(getContext())){
			if(TextUtils.isEmpty(newsShareParams.site)){
				newsShareParams.site=getContext().getString(SnsStringIds.share_uninstalled_qq);
			}
			if(newsShareParams.showUi){
				Toast.makeText(getContext(), newsShareParams.site, Toast.LENGTH_SHORT).show();
			}else{
				callbackStatusOnUI(newsShareParams.getAction(),new ResultMsg(-1006,newsShareParams.site),newsShareParams.lPlatformActionListener,newsShareParams.shareType);
			}	
		}else{
			if(tencent==null){
				tencent = Tencent.createInstance(getPlatformConfig().getAppKey(), getContext());
			}
			Bundle bundle = new Bundle();
			// For shareType 2 the news goes to publishNewsToQzone, and the -1001 callback below is
			// never reached. shareType 1 adds cflag 2 before the common fields.
			if(newsShareParams.shareType==1){
				bundle.putInt("cflag", 2);
			}else if(newsShareParams.shareType==2){
				//改为Qzone分享
				bundle.putInt("cflag", 1);
				publishNewsToQzone(newsShareParams);
				return;
			}
			bundle.putInt("req_type", 1);
			bundle.putString("targetUrl", newsShareParams.targetUrl);	
			if(!TextUtils.isEmpty(newsShareParams.title)){
				bundle.putString("title", newsShareParams.title);
			}
			// The keys are filled as written: imagePath goes under imageUrl, and imageUrl goes
			// under appName. Each is added only when non-empty.
			if(!TextUtils.isEmpty(newsShareParams.imagePath)){
				bundle.putString("imageUrl", newsShareParams.imagePath);
			}
			if(!TextUtils.isEmpty(newsShareParams.summary)){
				bundle.putString("summary", newsShareParams.summary);
			} 
			if(!TextUtils.isEmpty(newsShareParams.imageUrl)){
				bundle.putString("appName", newsShareParams.imageUrl);
			}
			callbackStatusOnUI(newsShareParams.getAction(),new ResultMsg(-1001,""),newsShareParams.lPlatformActionListener,newsShareParams.shareType);
			QzoneShareListener qZoneShareListener = new QzoneShareListener(this,newsShareParams);
			tencent.shareToQQ(getContext(), bundle, qZoneShareListener);
		}
	}
	
	private void publishVideoToQzone(QqAppShareParams paramsIn) {
		// The version check runs first, and only then does an empty summary give -1004. summary
		// holds the video path and title holds the text, as the bundle lines below show. targetUrl
		// is reused as the unsupported-QQ message.
		if(!isQQVersionSupported(getContext())){
			if(TextUtils.isEmpty(paramsIn.targetUrl)){
				paramsIn.targetUrl=getContext().getString(SnsStringIds.share_uninstalled_qq);
			}
			if(paramsIn.showUi){
				Toast.makeText(getContext(), paramsIn.targetUrl, Toast.LENGTH_SHORT).show();
			}else{
				callbackStatusOnUI(paramsIn.getAction(),new ResultMsg(-1006,paramsIn.targetUrl),paramsIn.lPlatformActionListener);
			}	
		}else if(TextUtils.isEmpty(paramsIn.summary)){
			callbackStatusOnUI(paramsIn.getAction(),ResultMsg.getMsg(getContext(), -1004),paramsIn.lPlatformActionListener);
		}else{
			if(tencent==null){
				tencent = Tencent.createInstance(getPlatformConfig().getAppKey(), getContext());
			}
			callbackStatusOnUI(paramsIn.getAction(),new ResultMsg(-1001,""),paramsIn.lPlatformActionListener,paramsIn.shareType);
			Bundle bundle = new Bundle();//分享类型
			bundle.putInt("req_type", 4);
			bundle.putString("summary", paramsIn.title);//标题
			bundle.putString("videoPath", paramsIn.summary);//视频路径
			// Stored in uiListener so onActivityResult routes the publish result to
			// QqAppShareListener.
			uiListener = new QqAppShareListener(this,paramsIn);
			tencent.publishToQzone(getContext(), bundle, uiListener);
		}
	}
	
	@Override
	public void cancel(int requestId){
		String url=null;
		switch(requestId){
		case 1002:
			url= "https://graph.qq.com/photo/upload_pic";
			RequestManager2.getInstance().cancel(url);
			break;
		case 1003:
			url= "https://graph.qq.com/t/add_pic_t";
			RequestManager2.getInstance().cancel(url);
			break;
		case 65536:
			RequestManager2.getInstance().cancel("ALL");
			break;
		}
	}
	
	
	//>>Tools<<
	private void sendBatchRequest(int actionId,PlatformActionListener listener, boolean sync, GraphRequest2 ... requests){
		// Used by uploadAlbumPhotos and addMicroblogImage. An empty array reports -1004 and sends
		// nothing. Otherwise -1001 is reported first, and one ActionRequestCallback receives the
		// results of every request in the batch.
		if(requests.length>0){
			callbackStatusOnUI(actionId,new ResultMsg(-1001,""),listener);
			ActionRequestCallback callback=new ActionRequestCallback(this, actionId,listener);
			if(sync){
				RequestManager2.getInstance().executeSync(callback, requests);
			}else{
				RequestManager2.getInstance().executeAsync(callback, requests);
			}
		}else{
			callbackStatusOnUI(actionId,ResultMsg.getMsg(getContext(), -1004),listener);
		}
	}
	
	@Override
	public ResultMsg getErrorInfoByCode(int code) {
		// Turns an SDK or graph error code into a ResultMsg that carries the original code. Codes
		// 1 to 7, 3801, and 100000 to 100031 (except the ones grouped below) map to fixed strings,
		// with 100000 to 100009 sharing one message. The group that includes 1002, -1, -64, 100013
		// to 100016 and 100030 instead returns whatever ResultMsg.getMsg gives for -1002.
		int resId = -1;
		switch (code) {
			case 1:
				resId = SnsStringIds.tencent_error_20;
				break;
			case 2:
				resId = SnsStringIds.tencent_error_21;
				break;
			case 3:
				resId = SnsStringIds.tencent_error_22;
				break;
			case 4:
				resId = SnsStringIds.tencent_error_23;
				break;
			case 5:
				resId = SnsStringIds.tencent_error_24;
				break;
			case 6:
				resId = SnsStringIds.tencent_error_25;
				break;
			case 7:
				resId = SnsStringIds.tencent_error_26;
				break;
			case 1002:
			case -1:
			case -21:
			case -22:
			case -23:
			case 100013:
			case 100014:
			case 100015:
			case 100016:
			case 100030:
			case -64:
				return ResultMsg.getMsg(getContext(), -1002);
			case 100000:
			case 100001:
			case 100002:
			case 100003:
			case 100004:
			case 100005:
			case 100006:
			case 100007:
			case 100008:
			case 100009:
				resId = SnsStringIds.tencent_error_1;
				break;
			case 100010:
				resId = SnsStringIds.tencent_error_2;
				break;
			case 100011:
				resId = SnsStringIds.tencent_error_3;
				break;
			case 100012:
				resId = SnsStringIds.tencent_error_4;
				break;
			case 100017:
				resId = SnsStringIds.tencent_error_5;
				break;
			case 100018:
				resId = SnsStringIds.tencent_error_6;
				break;
			case 100019:
				resId = SnsStringIds.tencent_error_7;
				break;
			case 100020:
				resId = SnsStringIds.tencent_error_8;
				break;
			case 100021:
				resId = SnsStringIds.tencent_error_9;
				break;
			case 100022:
				resId = SnsStringIds.tencent_error_10;
				break;
			case 100023:
				resId = SnsStringIds.tencent_error_11;
				break;
			case 100024:
				resId = SnsStringIds.tencent_error_12;
				break;
			case 100025:
				resId = SnsStringIds.tencent_error_13;
				break;
			case 100026:
				resId = SnsStringIds.tencent_error_14;
				break;
			case 100027:
				resId = SnsStringIds.tencent_error_15;
				break;
			case 100028:
				resId = SnsStringIds.tencent_error_16;
				break;
			case 100029:
				resId = SnsStringIds.tencent_error_17;
				break;
			case 100031:
				resId = SnsStringIds.tencent_error_18;
				break;
			case 3801:
				resId = SnsStringIds.tencent_error_19;
				break;
			default:
				resId = SnsStringIds.share_error_unknow;
				break;
		}
		String msg = getContext().getString(resId);
		// Only the default branch assigns share_error_unknow, so only unlisted codes get the
		// suffix. For example, 42 yields the unknown text followed by (42).
		if (resId == SnsStringIds.share_error_unknow) {
			msg = msg + "(" + code + ")";
		}
		return new ResultMsg(code, msg);
	}
	
	public static boolean isQQVersionSupported(Context context){
		// Reads the versionName of the QQ package and accepts 4.6 or above by comparing its first
		// two dot-separated numbers. For example, 4.5.2 fails, while 4.6.0 and 5.0 pass. A missing
		// package, a null name, a single-part name such as 5, or a non-numeric part such as 6a all
		// end in false through the catch blocks.
		PackageInfo info=null;
		try {
			info = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		if(info!=null){
			String verson=info.versionName;
			try {
				SNSLog.d("MobileQQ verson"+verson);
				String[] versonArr=verson.split("\\.");
				int big=Integer.parseInt(versonArr[0]);
				int small=Integer.parseInt(versonArr[1]);
				if(big>4||(big==4&&small>=6)){
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	
	@Override
	public boolean isAuthorized() {
		if(!isContextEffect()){
			return false;
		}
		tencent = Tencent.createInstance(getPlatformConfig().getAppKey(), getContext());
		if(tencent != null){
			return AuthResponseParser.checkAuthorized(getContext(), tencent);
		}
		return false;
	}

	@Override
	public void logout() {
		if(!isContextEffect()){
			return;
		}
		tencent = Tencent.createInstance(getPlatformConfig().getAppKey(), getContext());
		if(tencent != null){
			tencent.logout(getContext());
		}
		AuthResponseParser.clearAuthInfo(getContext());
		callbackStatusOnUI(65538,
				new ResultMsg(0, getContext()
						.getString(SnsStringIds.logout_success)));
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Passes the SDK result to uiListener as it was last set. The QQ and Qzone share methods
		// hand their listeners straight to the SDK and leave uiListener unchanged.
		Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
	}
	
	private void publishImageToQzone(QqShareParams paramsIn) {
		// Reached only from shareToQQ with shareType 2, after tencent has been made non-null
		// there. It sends imagePath as a one-item list, with title as the summary.
		Bundle bundle = new Bundle();//分享类型
		bundle.putInt("req_type",3);
		bundle.putString("summary", paramsIn.title);//标题
		ArrayList<String> imagePathList = new ArrayList<String>();
		imagePathList.add(paramsIn.imagePath);
        bundle.putStringArrayList("imageUrl",imagePathList);      //图片本地路径列表
        QqShareDialogListener listener =new QqShareDialogListener(this,paramsIn);
        tencent.publishToQzone(getContext(), bundle,listener);
	}
	
	private void publishNewsToQzone(NewsShareParams newsShareParams) {
		Bundle bundle = new Bundle();//分享类型
		bundle.putInt("req_type",3);
		// title and targetUrl are joined with no separator: title Hi and targetUrl /a give Hi/a. A
		// null title gives null/a, because of Java string concatenation. imagePath is added to the
		// list even when null.
		bundle.putString("summary", newsShareParams.title+newsShareParams.targetUrl);//标题
		ArrayList<String> imagePathList = new ArrayList<String>();
		imagePathList.add(newsShareParams.imagePath);
        bundle.putStringArrayList("imageUrl",imagePathList);      //图片本地路径列表
        QzoneShareLegacyListener listener =new QzoneShareLegacyListener(this,newsShareParams);
        tencent.publishToQzone(getContext(), bundle,listener);
	}

	/**
	 * Returns null until an authorize, share, avatar, isAuthorized or logout call has created the
	 * instance, or after setTencentInstance(null).
	 */
	public Tencent getTencentInstance() {
		return tencent;
	}

	/**
	 * Replaces the SDK instance; null makes the next use create a fresh one.
	 */
	public void setTencentInstance(Tencent tencent) {
		this.tencent = tencent;
	}
}
