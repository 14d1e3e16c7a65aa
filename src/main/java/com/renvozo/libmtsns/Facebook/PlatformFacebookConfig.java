/*
 * Facebook settings read from the SNS config: the app key from the base class, the permission
 * scope, and a user-info refresh interval with a lower bound.
 */
package com.renvozo.libmtsns.Facebook;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

public class PlatformFacebookConfig extends PlatformConfig {

	private static final long DEFAULT_USER_INTERVAL = 10l;

	/**
	 * 授权的权限，以逗号分隔
	 */
	private String Scope;

	private long UserInterval;

	public String getScope() {
		return Scope;
	}

	public void setScope(String scope) {
		Scope = scope;
	}

	/**
	 * 获取用户信息的更新间隔
	 */
	public long getUserInterval() {
		return UserInterval;
	}

	/**
	 * 设置用户信息的更新间隔，小于最小值时取最小值
	 * @param userInterval (最小值：{@value #DEFAULT_USER_INTERVAL})
	 */
	public void setUserInterval(long userInterval) {
		// Clamps from below: 3 becomes 10, while 30 stays 30. Until this setter runs, the field
		// keeps Java's default of 0, which is under the minimum.
		UserInterval = Math.max(userInterval, DEFAULT_USER_INTERVAL);
	}
}
