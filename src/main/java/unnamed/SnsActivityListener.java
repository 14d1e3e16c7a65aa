/*
 * Forwards every platform callback to the one activity given at construction, whichever platform
 * sent it.
 */
package unnamed;

import com.renvozo.libmtsns.SNSExtendsActivity;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

/**
 * Hands the platform events of an SNSExtendsActivity to its hooks: -1001 starts an action, 0 ends it with the
 * result and its extra data, any other code ends it with the error; a cancel resets it.
 */
public class SnsActivityListener extends PlatformActionListener {
    final SNSExtendsActivity activity;

    public SnsActivityListener(SNSExtendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Platform platform, int actionType) {
        // A cancel only resets; onStopAction is not called on this path.
        activity.onResetAction();
    }

    @Override
    public void onActionProgress(Platform platform, int actionType, int percentage) {
        activity.onProgress(actionType, percentage);
    }

    @Override
    public void onStatus(Platform platform, int actionType, ResultMsg msg, Object... ext) {
        switch (msg.getResultCode()) {
            // In both ending cases onStopAction runs last, after the result or error hooks. On
            // success, onActionResult sees the message before onActionCallback gets the extra
            // data, which is an empty array when the sender passed none.
            case -1001:
                activity.onStartAction();
                break;
            case 0:
                activity.onActionResult(actionType, msg);
                activity.onActionCallback(actionType, ext);
                activity.onStopAction();
                break;
            default:
                activity.onActionError(msg);
                activity.onStopAction();
                break;
        }
    }
}
