package com.renvozo.mtsdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.mtsdk.push.info.PushInfo;

import unnamed.LogUtil2;
import unnamed.PushUtils;

/**
 * Abstract receiver that unpacks a PushInfo from action 10000 broadcasts and lets PushUtils record
 * its id. It then hands the PushInfo to the subclass's onPushReceived.
 */
public abstract class MeituPushReceiver
  extends BroadcastReceiver
{
  public abstract void onPushReceived(Context context, PushInfo pushInfo);
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    Bundle extras = intent.getExtras();
    switch (extras.getInt("key_action"))
    {
    case 10000: 
      PushInfo pushInfo = (PushInfo)extras.getSerializable("key_push_info");
      LogUtil2.debug("pushInfo = " + pushInfo.toString());
      if (!TextUtils.isEmpty(pushInfo.id)) {
        // Only non-empty ids are recorded; the subclass callback below runs either way.
        PushUtils.handlePushId(context, pushInfo.id);
      } else {
        LogUtil2.debug("Id is null");
      }
      onPushReceived(context, pushInfo);
      break;
    default: 
      break;
    }
  }
}
