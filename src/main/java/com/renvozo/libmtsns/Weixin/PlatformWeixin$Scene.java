package com.renvozo.libmtsns.Weixin;

import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.util.SNSLog;

/**区分微信好友还是微信朋友圈*/
public enum PlatformWeixin$Scene {

	WXLINE("line"), //微信朋友圈
	WXFRIEND("friend"); //微信好友
	
	String scheme;
	String uriPrefix;

	PlatformWeixin$Scene(String scheme) {
		this.scheme = scheme;
		this.uriPrefix = scheme + "_";
	}
	
	protected String wrap(String s){
		return this.uriPrefix + s;
	}

	public static boolean isTimeLineScene(String s) {
		boolean ret = false;
		
		if (!TextUtils.isEmpty(s)) {
			SNSLog.d("isTimeLineScene:" + s + " " + s.startsWith(WXLINE.uriPrefix));
			ret = s.startsWith(PlatformWeixin$Scene.WXLINE.uriPrefix);
		}

		return ret;
	}
	
}
