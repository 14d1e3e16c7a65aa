/*
 * Reacts to USER_PRESENT, which is sent when the user unlocks the device. It runs
 * PushUtils.checkPush, and when the configured push type is GE_TUI it schedules a UserPresentTask
 * for two seconds later.
 */
package com.renvozo.mtsdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;

import unnamed.LogUtil2;
import unnamed.PushManagerImpl;
import unnamed.PushType;
import unnamed.PushUtils;
import unnamed.UserPresentTask;

public class InnerReceiver
  extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    switch (intent.getAction())
    {
    case "android.intent.action.USER_PRESENT": 
      LogUtil2.debug("USER_PRESENT  applicationContext=" + context.getApplicationContext());
      PushUtils.checkPush(context.getApplicationContext());
      if (PushManagerImpl.getInstance().getConfig().getPushType() == PushType.GE_TUI) {
        LogUtil2.debug("USER_PRESENT -- 1");
        UserPresentTask task = new UserPresentTask(this);
        // Each unlock creates a new Timer with its own background thread, and the task runs on
        // that thread rather than the main one.
        new Timer().schedule(task, 2000L);
      }
      break;
    default: 
      break;
    }
  }
}
