/*
 * Relays the result of a share made with QqShareParams under params.getAction(), which is 1010.
 * Only onComplete checks tencent.isContextEffect(). onCancel always reports, and onError reports
 * whenever the error is non-null. Completion and error results both carry params.shareType as
 * their only extra argument.
 */
package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.tencent.tauth.UiError;

public class QqShareListener extends BaseUiListener {

    final PlatformTencent tencent;
    final QqShareParams params;

    public QqShareListener(PlatformTencent tencent, QqShareParams params) {
        this.tencent = tencent;
        this.params = params;
    }

    @Override
    public void onCancel() {
        // No context check comes first, so the cancel is reported even when isContextEffect()
        // would be false.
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
        // Only a null error is skipped; there is no context check here.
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
