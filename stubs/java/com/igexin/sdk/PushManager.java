// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves; there is no push service here, so no client id and no message ever arrives.
package com.igexin.sdk;

import android.content.Context;

/**
 * Entry point of the push service: start it, switch push on or off, stop it.
 */
public class PushManager {

    private static PushManager instance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Starts the push service; the real SDK then sends the client id to the app's receiver. There
     * is no service here, so nothing is sent.
     */
    public void initialize(Context context) {
    }

    /**
     * Empty here, as are turning off and stopping; the Getui SDK switches push on.
     */
    public void turnOnPush(Context context) {
    }

    public void turnOffPush(Context context) {
    }

    public void stopService(Context context) {
    }
}
