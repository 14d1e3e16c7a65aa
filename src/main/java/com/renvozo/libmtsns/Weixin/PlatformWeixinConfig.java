/*
 * Holds Weixin-specific settings on top of PlatformConfig: the auth scope and client package
 * constants, an app secret handed out only after passing through JNI.desAndEncode, and two
 * lower-bounded limits for thumbnail size and user interval.
 */
package com.renvozo.libmtsns.Weixin;

import com.renvozo.libmtsns.framwork.core.JNI;
import com.renvozo.libmtsns.framwork.i.PlatformConfig;

public class PlatformWeixinConfig extends PlatformConfig {

	public static final String WEIXIN_SCOPE = "snsapi_userinfo";
	
	public static final String WEIXIN_PACKAGE = "com.tencent.mm";

	private static final long DEFAULT_USER_INTERVAL = 10l;

	private static final int DEFAULT_THUMBNAILSIZE = 20;

	/**
	 * Starts at 0, below the floor of 10 that setUserInterval applies, until that setter is first
	 * called.
	 */
	private long UserInterval;

	private int ThumbnailSize = DEFAULT_THUMBNAILSIZE;

	private String AppSecret;

	public void setAppSecret(String appSecret) {
		AppSecret = appSecret;
	}

	public String getAppSecret() {
		// Returns null when the stored secret is null or empty or when the native call fails.
		return JNI.desAndEncode(AppSecret,false);
	}

	/**
	 * 获取缩略图最大限制
	 */
	public int getThumbnailSize() {
		return ThumbnailSize;
	}

	/**
	 * 设置缩略图的最大限制。当设置的值小于指定的最小值,那么会自动设置为最小值。
	 * @param thumbnailSize (最小值：{@value #DEFAULT_THUMBNAILSIZE})
	 */
	public void setThumbnailSize(int thumbnailSize) {
		ThumbnailSize = Math.max(thumbnailSize, DEFAULT_THUMBNAILSIZE);
	}

	/**
	 * 获取使用间隔
	 */
	public long getUserInterval() {
		return UserInterval;
	}

	/**
	 * 设置使用间隔，当设置的值小于指定的最小值,那么会自动设置为最小值。
	 * @param userInterval (最小值：{@value #DEFAULT_USER_INTERVAL})
	 */
	public void setUserInterval(long userInterval) {
		UserInterval = Math.max(userInterval, DEFAULT_USER_INTERVAL);
	}

}
