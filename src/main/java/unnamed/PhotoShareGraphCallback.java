/*
 * Reports the graph response of a photo post for the action 6007 params. It clears the pending
 * callback, then sends a response error to handleError with last argument true. Otherwise a code 0
 * status from ResultMsg.getMsg reaches the params' listener.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

public class PhotoShareGraphCallback implements GraphRequest.Callback {
    final PlatformFacebook facebook;
    final ShareParamsPhotoPost photoParams;

    public PhotoShareGraphCallback(PlatformFacebook facebook, ShareParamsPhotoPost photoParams) {
        super();
        this.facebook = facebook;
        this.photoParams = photoParams;
    }

    public void onCompleted(GraphResponse response) {
        // Removal comes before the branch so both outcomes clear the pending callback.
        this.facebook.removeCallback(this.photoParams.getAction());
        if(response.getError() != null) {
            this.facebook.handleError(this.photoParams.getAction(), response.getError(), this.photoParams.lPlatformActionListener, true);
        } else {
            this.facebook.callbackStatusOnUI(this.photoParams.getAction(), ResultMsg.getMsg(this.facebook.getContext(), 0), this.photoParams.lPlatformActionListener, new Object[0]);
        }

    }
}
