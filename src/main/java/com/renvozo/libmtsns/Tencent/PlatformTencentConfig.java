/*
 * Tencent settings read from the SNS config: the app key from the base class plus refresh
 * intervals for user info and for the album list. Both intervals share one lower bound.
 */
package com.renvozo.libmtsns.Tencent;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

public class PlatformTencentConfig extends PlatformConfig {

	private static final long DEFAULT_INTERVAL = 10l;

	private long UserInterval;

	private long AlbumInterval;

	/**
	 * 获取用户信息的更新间隔
	 */
	public long getUserInterval() {
		return UserInterval;
	}

	/**
	 * 设置用户信息的更新间隔，小于最小值时取最小值
	 * @param userInterval (最小值：{@value #DEFAULT_INTERVAL})
	 */
	public void setUserInterval(long userInterval) {
		// Same clamp as the album interval: 5 becomes 10, while 60 stays 60; the field is 0 until
		// this is called.
		UserInterval = Math.max(userInterval, DEFAULT_INTERVAL);
	}

	/**
	 * 获取相册列表的更新间隔
	 */
	public long getAlbumInterval() {
		return AlbumInterval;
	}

	/**
	 * 设置相册列表的更新间隔，小于最小值时取最小值
	 * @param albumInterval (最小值：{@value #DEFAULT_INTERVAL})
	 */
	public void setAlbumInterval(long albumInterval) {
		// Clamps from below, so 0 or a negative value becomes 10.
		AlbumInterval = Math.max(albumInterval, DEFAULT_INTERVAL);
	}
}
