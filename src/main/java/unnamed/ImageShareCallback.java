package unnamed;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

/**
 * Reports the outcome of the image share action (6001): success 0 only while the platform check
 * passes, cancel -1008, or the error.
 */
public class ImageShareCallback implements FacebookCallback {
    final PlatformFacebook facebook;
    final ShareParamsImage imageParams;

    public ImageShareCallback(PlatformFacebook facebook, ShareParamsImage imageParams) {
        super();
        this.facebook = facebook;
        this.imageParams = imageParams;
    }

    public void handleShareResult(Sharer.Result result) {
        if(PlatformFacebook.k(this.facebook)) {
            PlatformFacebook.i(this.facebook, this.imageParams.getAction(), new ResultMsg(0, PlatformFacebook.l(this.facebook).getString(StringResources.share_success)), this.imageParams.lPlatformActionListener, new Object[0]);
        }

    }

    public void onCancel() {
        PlatformFacebook.j(this.facebook, this.imageParams.getAction(), new ResultMsg(-1008, PlatformFacebook.m(this.facebook).getString(StringResources.share_cancel)), this.imageParams.lPlatformActionListener, new Object[0]);
    }

    public void onError(FacebookException exception) {
        PlatformFacebook.a(this.facebook, this.imageParams.getAction(), exception, this.imageParams.lPlatformActionListener, true);
    }

    public void onSuccess(Object object) {
        Sharer.Result result = (Sharer.Result)object;
        this.handleShareResult(result);
    }
}
