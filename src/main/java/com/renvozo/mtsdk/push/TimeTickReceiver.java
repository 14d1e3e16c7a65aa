/*
 * Runs PushUtils.checkPush on the system's once-a-minute TIME_TICK broadcast, which only reaches
 * receivers registered at runtime.
 */
package com.renvozo.mtsdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LogUtil2;
import unnamed.PushUtils;

public class TimeTickReceiver
  extends BroadcastReceiver
{
  private volatile long initialCount = 1L;
  private volatile long tickCount = 1L;
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if ("android.intent.action.TIME_TICK".equals(intent.getAction()))
    {
      LogUtil2.debug("action: " + intent.getAction() + " checkCount=" + this.tickCount);
      // The count starts at 1 and is only ever reset to 1 here, so every tick takes this branch.
      if (this.tickCount >= 1L)
      {
        this.tickCount = 1L;
        PushUtils.checkPush(context);
      }
      else
      {
        this.tickCount += 1L;
      }
    }
  }
}
