/*
 * Turns the Weibo share answer from a broadcast into a status for the platform's current action.
 * Broadcasts for another package are ignored, as are all broadcasts while the platform is not
 * effective.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

/**
 * Receives the Weibo share answer that WeiboBaseActivity re-broadcasts and reports it for the current action:
 * errCode 0 ok, 1 cancel, 2 failed with errMsg.
 */
public class WeiboResponseReceiver extends BroadcastReceiver {
    final PlatformWeiboSSOShare share;

    public WeiboResponseReceiver(PlatformWeiboSSOShare share) {
        this.share = share;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing the package keeps this receiver from reacting to answers meant for another
        // app.
        if (!PlatformWeiboSSOShare.isEffective(share) || !context.getPackageName().equals(intent.getStringExtra("package"))) {
            return;
        }
        int action = PlatformWeiboSSOShare.getCurrentAction(share);
        // A broadcast without errCode falls back to 2 and is therefore reported as a failure. Any
        // other code, such as 3, is also reported as a failure.
        switch (intent.getIntExtra("errCode", 2)) {
            case 0:
                // The empty array means success is reported without any extra result object.
                PlatformWeiboSSOShare.notifyStatus(share, action, ResultMsg.getMsg(PlatformWeiboSSOShare.contextOf(share), 0), new Object[0]);
                break;
            case 1:
                PlatformWeiboSSOShare.notifyCancel(share, action);
                break;
            default:
                PlatformWeiboSSOShare.notifyStatus(share, action, new ResultMsg(-1006, intent.getStringExtra("errMsg")), new Object[0]);
                break;
        }
    }
}
