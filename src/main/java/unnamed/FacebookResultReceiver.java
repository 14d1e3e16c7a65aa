/*
 * Handles the broadcast the Facebook app sends after an app call by reading its bridge arguments
 * bundle. Only an error bundle leads to a report, and only while the share platform's
 * isContextEffect holds.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvozo.libmtsns.Facebook.PlatformFacebookSSOShare;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.renvozo.libmtsns.framwork.util.SNSLog;

/**
 * Receives the result the Facebook app broadcasts for an app call; a failed call is reported for the current
 * share action (-1011), a successful one is left to the share dialog's callback.
 */
public class FacebookResultReceiver extends BroadcastReceiver {
    final PlatformFacebookSSOShare share;

    public FacebookResultReceiver(PlatformFacebookSSOShare share) {
        this.share = share;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Logs the protocol action for every result, whether it succeeded or not.
        SNSLog.d("Facebook app call result:" + intent.getStringExtra("com.facebook.platform.protocol.PROTOCOL_ACTION"));
        Bundle bridgeArgs = intent.getBundleExtra("com.facebook.platform.protocol.BRIDGE_ARGS");
        // Missing bridge args count as no error, so nothing is reported.
        Bundle error = bridgeArgs != null ? bridgeArgs.getBundle("error") : null;
        // The error_description text becomes the message of the -1011 result.
        if (error != null && share.isContextEffect()) {
            share.callbackStatusOnUI(share.getShareAction(), new ResultMsg(-1011, error.getString("error_description")));
        }
    }
}
