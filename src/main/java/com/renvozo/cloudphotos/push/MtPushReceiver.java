package com.renvozo.cloudphotos.push;

import android.content.Context;

import com.renvozo.mtsdk.push.MeituPushReceiver;
import com.renvozo.mtsdk.push.info.PushInfo;

import unnamed.PushNotifier;

public class MtPushReceiver extends MeituPushReceiver {
    /**
     * SDK callback for an incoming push message. It is passed to PushNotifier.
     */
    @Override
    public void onPushReceived(Context channelContext, PushInfo pushInfo) {
        PushNotifier.getInstance().handlePush(channelContext, pushInfo);
    }
}
