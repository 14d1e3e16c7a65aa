package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.tencent.tauth.UiError;

/**
 * Bridges Tencent UI callbacks for an app share; results carry params.shareType.
 */
public class QqAppShareListener extends BaseUiListener {

    final PlatformTencent tencent;
    final QqAppShareParams params;

    public QqAppShareListener(PlatformTencent tencent, QqAppShareParams params) {
        this.tencent = tencent;
        this.params = params;
    }

    @Override
    public void onCancel() {
        // Cancel is reported only when this check passes.
        if (PlatformTencent.v(tencent)) {
            PlatformTencent.f(tencent, params.getAction(), params.lPlatformActionListener);
        }
    }

    @Override
    public void onComplete(Object response) {
        if (PlatformTencent.s(tencent)) {
            PlatformTencent.k(
                    tencent,
                    params.getAction(),
                    ResultMsg.getMsg(PlatformTencent.t(tencent), 0),
                    params.lPlatformActionListener,
                    new Object[]{params.shareType}
            );
        }
    }

    @Override
    public void onError(UiError e) {
        // The error is forwarded only when the check passes and the error is non-null.
        if (PlatformTencent.u(tencent) && e != null) {
            PlatformTencent.l(
                    tencent,
                    params.getAction(),
                    new ResultMsg(e.errorCode, e.errorMessage),
                    params.lPlatformActionListener,
                    new Object[]{params.shareType}
            );
        }
    }

}
