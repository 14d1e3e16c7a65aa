package com.renvozo.libmtsns.framwork.i;

import com.renvozo.libmtsns.framwork.model.ResultMsg;

/**
 * 授权，分享工具，用户信息获取等行为完成后或者出错后的回调接口
 */
public abstract class PlatformActionListener {
	/**
	 * 某一行为被取消时的回调
	 * 
	 * @param platform
	 *            平台
	 * @param actionType
	 *            任务行为标识
	 */
	public void onCancel(Platform platform, int actionType) {

	}

	/**
	 * 某一行为执行过程中的进度回调
	 * 
	 * @param platform
	 *            平台
	 * @param actionType
	 *            任务行为标识
	 * @param percentage
	 *            进度百分比
	 */
	public void onActionProgress(Platform platform, int actionType, int percentage) {

	}

	/**
	 * 某一行为执行过程中的状态回调，或者执行结束后的状态回调，成功或者失败都会有回调
	 * 
	 * @param platform
	 *            平台
	 * @param actionType
	 *            任务行为标识
	 * @param msg
	 *            结果信息
	 * @param ext
	 *            附加数据
	 */
	public abstract void onStatus(Platform platform, int actionType, ResultMsg msg, Object... ext);
}
