/*
 * Maps a link share result for action 6004 to statuses on the link params' listener. Success gives
 * 0 with share_success and cancel gives -1008 with share_cancel. Errors go to handleError with
 * last argument true.
 */
package unnamed;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

public class ShareCallback implements FacebookCallback {
    final PlatformFacebook facebook;
    final ShareParamsLinkContent linkParams;

    public ShareCallback(PlatformFacebook facebook, ShareParamsLinkContent linkParams) {
        super();
        this.facebook = facebook;
        this.linkParams = linkParams;
    }

    public void handleShareResult(Sharer.Result result) {
        // Success is sent only when isContextEffect() holds, while cancel skips that check.
        if(this.facebook.isContextEffect()) {
            this.facebook.callbackStatusOnUI(this.linkParams.getAction(), new ResultMsg(0, this.facebook.getContext().getString(StringResources.share_success)), this.linkParams.lPlatformActionListener, new Object[0]);
        }

    }

    public void onCancel() {
        this.facebook.callbackStatusOnUI(this.linkParams.getAction(), new ResultMsg(-1008, this.facebook.getContext().getString(StringResources.share_cancel)), this.linkParams.lPlatformActionListener, new Object[0]);
    }

    public void onError(FacebookException exception) {
        this.facebook.handleError(this.linkParams.getAction(), exception, this.linkParams.lPlatformActionListener, true);
    }

    public void onSuccess(Object object) {
        // The cast expects a Sharer.Result; any other object throws ClassCastException.
        Sharer.Result result = (Sharer.Result)object;
        this.handleShareResult(result);
    }
}
