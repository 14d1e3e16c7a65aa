/*
 * Relays the result of an image share to params.lPlatformActionListener, and each callback does
 * nothing while tencent.isContextEffect() is false. Completion reports ResultMsg(0, "") whatever
 * the response object holds, and errors pass errorCode and errorMessage through.
 */
package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.tencent.tauth.UiError;

public class ImageShareListener extends BaseUiListener {

    final PlatformTencent tencent;
    final ImageShareParams params;

    public ImageShareListener(PlatformTencent tencent, ImageShareParams params) {
        this.tencent = tencent;
        this.params = params;
    }

    @Override
    public void onCancel() {
        if (tencent.isContextEffect()) {
            // The literal 1001 equals ImageShareParams.getAction(), so a cancel is tagged the same
            // way as the other callbacks.
            tencent.callbackCancelOnUI(1001, params.lPlatformActionListener);
        }
    }

    @Override
    public void onComplete(Object response) {
        if (tencent.isContextEffect()) {
            // Completion also needs a non-null context before it reports.
            if (tencent.getContext() != null) {
                tencent.callbackStatusOnUI(params.getAction(), new ResultMsg(0, ""), params.lPlatformActionListener, new Object[0]);
            }
        }
    }

    @Override
    public void onError(UiError e) {
        if (tencent.isContextEffect()) {
            tencent.callbackStatusOnUI(params.getAction(), new ResultMsg(e.errorCode, e.errorMessage), params.lPlatformActionListener, new Object[0]);
        }
    }

}
