/*
 * Maps an image share result for action 6001 to statuses on the params' listener. Success gives 0
 * with share_success and cancel gives -1008 with share_cancel. Errors go to handleError with last
 * argument true.
 */
package unnamed;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

public class ImageShareCallback implements FacebookCallback {
    final PlatformFacebook facebook;
    final ShareParamsImage imageParams;

    public ImageShareCallback(PlatformFacebook facebook, ShareParamsImage imageParams) {
        super();
        this.facebook = facebook;
        this.imageParams = imageParams;
    }

    public void handleShareResult(Sharer.Result result) {
        // Success is reported only when isContextEffect() holds, while cancel is reported without
        // that check.
        if(this.facebook.isContextEffect()) {
            this.facebook.callbackStatusOnUI(this.imageParams.getAction(), new ResultMsg(0, this.facebook.getContext().getString(StringResources.share_success)), this.imageParams.lPlatformActionListener, new Object[0]);
        }

    }

    public void onCancel() {
        this.facebook.callbackStatusOnUI(this.imageParams.getAction(), new ResultMsg(-1008, this.facebook.getContext().getString(StringResources.share_cancel)), this.imageParams.lPlatformActionListener, new Object[0]);
    }

    public void onError(FacebookException exception) {
        this.facebook.handleError(this.imageParams.getAction(), exception, this.imageParams.lPlatformActionListener, true);
    }

    public void onSuccess(Object object) {
        // The cast expects a Sharer.Result; any other object throws ClassCastException.
        Sharer.Result result = (Sharer.Result)object;
        this.handleShareResult(result);
    }
}
