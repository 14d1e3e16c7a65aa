/*
 * Relays the result of a link share made with NewsShareParams under params.getAction(), which is
 * 1009. Only completion is gated by tencent.isContextEffect(). A cancel always reports, and a
 * non-null error always reports its code and message. Success and error callbacks both pass
 * params.shareType as the single extra argument.
 */
package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.tencent.tauth.UiError;

public class QzoneShareListener extends BaseUiListener {

    final PlatformTencent tencent;
    final NewsShareParams params;

    public QzoneShareListener(PlatformTencent tencent, NewsShareParams params) {
        this.tencent = tencent;
        this.params = params;
    }

    @Override
    public void onCancel() {
        // There is no context check, so the listener hears of a cancel even when isContextEffect()
        // is false.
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
        // Only a null error is skipped.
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
