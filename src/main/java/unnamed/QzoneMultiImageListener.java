/*
 * Relays the result of a multi-image share made with MultiImageShareParams under
 * params.getAction(), which is 1008. Each callback does nothing while tencent.isContextEffect() is
 * false. Completion reports ResultMsg(0, "") with no extra arguments, whatever the response holds.
 * A non-null error is first logged as a warning and then passed to the listener with its code and
 * message.
 */
package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.tencent.tauth.UiError;

public class QzoneMultiImageListener extends BaseUiListener {

    final PlatformTencent tencent;
    final MultiImageShareParams params;

    public QzoneMultiImageListener(PlatformTencent tencent, MultiImageShareParams params) {
        this.tencent = tencent;
        this.params = params;
    }

    @Override
    public void onCancel() {
        if (tencent.isContextEffect()) {
            tencent.callbackCancelOnUI(params.getAction(), params.lPlatformActionListener);
        }
    }

    @Override
    public void onComplete(Object response) {
        if (tencent.isContextEffect()) {
            tencent.callbackStatusOnUI(params.getAction(), new ResultMsg(0, ""), params.lPlatformActionListener, new Object[0]);
        }
    }

    @Override
    public void onError(UiError e) {
        if (tencent.isContextEffect() && e != null) {
            // For example, detail "d", message "m" and code -6 log as "d message:m errorCode:-6".
            SNSLog.w(e.errorDetail + " message:" + e.errorMessage + " errorCode:" + e.errorCode);
            tencent.callbackStatusOnUI(params.getAction(), new ResultMsg(e.errorCode, e.errorMessage), params.lPlatformActionListener, new Object[0]);
        }
    }
}
