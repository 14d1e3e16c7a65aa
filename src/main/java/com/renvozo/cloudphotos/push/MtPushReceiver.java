package com.renvozo.cloudphotos.push;

import android.content.Context;

import com.renvozo.mtsdk.push.MeituPushReceiver;
import com.renvozo.mtsdk.push.info.PushInfo;

import java.io.UnsupportedEncodingException;

import unnamed.PushNotifier;

public class MtPushReceiver extends MeituPushReceiver {
    /**
     * SDK callback for an incoming push message. It is passed to PushNotifier, and an encoding
     * failure is only logged.
     */
    @Override
    protected void a(Context channelContext, PushInfo pushInfo) {
        try {
            PushNotifier.getInstance().handlePush(channelContext, pushInfo);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
