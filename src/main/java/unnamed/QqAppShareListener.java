/*
 * Relays the result of a share made with QqAppShareParams to params.lPlatformActionListener under
 * params.getAction(), which is 1012. Each callback does nothing while tencent.isContextEffect() is
 * false, and onError also ignores a null error. Completion reports message code 0, and errors pass
 * errorCode and errorMessage through. Both carry params.shareType, which defaults to 2, as their
 * only extra argument, while a cancel carries no extra.
 */
package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.tencent.tauth.UiError;

public class QqAppShareListener extends BaseUiListener {

    final PlatformTencent tencent;
    final QqAppShareParams params;

    public QqAppShareListener(PlatformTencent tencent, QqAppShareParams params) {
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
            // The response object is not read; success is reported as message code 0.
            tencent.callbackStatusOnUI(
                    params.getAction(),
                    ResultMsg.getMsg(tencent.getContext(), 0),
                    params.lPlatformActionListener,
                    new Object[]{params.shareType}
            );
        }
    }

    @Override
    public void onError(UiError e) {
        if (tencent.isContextEffect() && e != null) {
            tencent.callbackStatusOnUI(
                    params.getAction(),
                    new ResultMsg(e.errorCode, e.errorMessage),
                    params.lPlatformActionListener,
                    new Object[]{params.shareType}
            );
        }
    }

}
