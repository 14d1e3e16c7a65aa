/*
 * Handles broadcasts from the push client. Action 10001 carries a payload that is parsed and
 * dispatched through PushUtils. Action 10002 carries a client id that is stored against the
 * application context. Intents without extras are ignored.
 */
package com.renvozo.mtsdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.LogUtil2;
import unnamed.PushUtils;

public class GetuiPushReceiver
  extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    Bundle extras = intent.getExtras();
    if (extras != null) {
      switch (extras.getInt("action"))
      {
      case 10001: 
        byte[] payload = extras.getByteArray("payload");
        if (payload != null) {
          // The bytes are decoded with the platform default charset before parsing.
          PushUtils.handlePayload(PushUtils.parsePayload(new String(payload)), context);
        }
        break;
      case 10002: 
        String clientId = extras.getString("clientid");
        LogUtil2.debug("cid=" + clientId);
        PushUtils.setClientId(context.getApplicationContext(), clientId);
        break;
      default: 
        break;
      }
    }
  }
}
