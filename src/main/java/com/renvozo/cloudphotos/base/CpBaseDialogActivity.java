/*
 * Shows the loading dialog, sets dialogShowing, then runs DelayedFinishTask with the callback on a
 * new Timer thread after dialogDelay ms, 1500 by default and static, so shared by all instances.
 */
package com.renvozo.cloudphotos.base;

import java.util.Timer;

import unnamed.DialogCallback;
import unnamed.DelayedFinishTask;

public class CpBaseDialogActivity extends CpBaseActivity {

	public static int dialogDelay = 1500;

	private boolean dialogShowing = false;

	public static boolean setDialogShowing(CpBaseDialogActivity activity, boolean showing) {
		activity.dialogShowing = showing;
		return showing;
	}

	public void showDialogWithDelay(DialogCallback dialogCallback) {// 显示加强效果的加载对话框
		dialogShowing = true;
		showLoadingDialog();
		new Timer("dialog").schedule(new DelayedFinishTask(this, dialogCallback), dialogDelay);
	}

}
