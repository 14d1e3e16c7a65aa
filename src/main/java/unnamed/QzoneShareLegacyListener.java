/*
 * Relays the result of a link share made with NewsShareParams under params.getAction(), which is
 * 1009. Only onComplete checks tencent.isContextEffect(). onCancel always reports, and onError
 * reports whenever the error is non-null. Success is reported as message code 0, errors pass
 * errorCode and errorMessage through, and both carry params.shareType as their only extra
 * argument.
 */
package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.tencent.tauth.UiError;

public class QzoneShareLegacyListener extends BaseUiListener {

    final PlatformTencent tencent;
    final NewsShareParams params;

    public QzoneShareLegacyListener(PlatformTencent tencent, NewsShareParams params) {
        this.tencent = tencent;
        this.params = params;
    }

    @Override
    public void onCancel() {
        // Reported with no context check, unlike completion.
        tencent.callbackCancelOnUI(params.getAction(), params.lPlatformActionListener);
    }

    @Override
    public void onComplete(Object response) {
        if (tencent.isContextEffect()) {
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
        // A null error is dropped without any callback.
        if (e != null) {
            tencent.callbackStatusOnUI(
                    params.getAction(),
                    new ResultMsg(e.errorCode, e.errorMessage),
                    params.lPlatformActionListener,
                    new Object[]{params.shareType}
            );
        }
    }

}
