/*
 * Static entry points that forward to the Analytics, ActivityTracker and TimerEventManager
 * singletons. Every call except init first checks that Analytics reports itself initialized and
 * otherwise does nothing, so init must come first. Each body catches Exception and prints it, so
 * no Exception reaches the caller.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class PushSdk {
    private static final String TAG = PushSdk.class.getSimpleName();

    public static void uploadLogs() {
        try {
            if (Analytics.getInstance().isInitialized()) {
                // uploadLogs reports an activity start, and flushLogs reports an activity stop, to
                // ActivityTracker; neither calls an upload or flush directly.
                ActivityTracker.getInstance().activityStarted();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void init(Context appContext, boolean enableNetwork, boolean encryption) {
        try {
            // The single enableNetwork flag is passed for three of the five init parameters.
            Analytics.getInstance().init(appContext, enableNetwork, enableNetwork, enableNetwork, encryption);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void onEvent(String eventName) {
        try {
            if (Analytics.getInstance().isInitialized()) {
                TimerEventManager.getInstance().logEvent(eventName);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public static void onEventWithParams(String eventName, Map params) {
        try {
            if (Analytics.getInstance().isInitialized()) {
                TimerEventManager.getInstance().logEvent(eventName, params);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void flushLogs() {
        try {
            if (Analytics.getInstance().isInitialized()) {
                ActivityTracker.getInstance().activityStopped();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setUid(String uid) {
        try {
            if (Analytics.getInstance().isInitialized()) {
                Analytics.getInstance().setUserId(uid);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
