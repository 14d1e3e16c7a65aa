/*
 * Reports completion of a graph request made for the action 6008 params. It clears the pending
 * callback, then sends a response error to handleError with last argument false, or otherwise
 * sends a code 0 status to the params' listener.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

public class GraphShareCallback implements GraphRequest.Callback {
    final PlatformFacebook facebook;
    final ShareParamsAppLink shareParams;

    public GraphShareCallback(PlatformFacebook facebook, ShareParamsAppLink shareParams) {
        super();
        this.facebook = facebook;
        this.shareParams = shareParams;
    }

    public void onCompleted(GraphResponse response) {
        // Clearing happens before the branch so both outcomes drop the pending callback.
        this.facebook.removeCallback(this.shareParams.getAction());
        if(response.getError() != null) {
            this.facebook.handleError(this.shareParams.getAction(), response.getError(), this.shareParams.lPlatformActionListener, false);
        } else {
            this.facebook.callbackStatusOnUI(this.shareParams.getAction(), ResultMsg.getMsg(this.facebook.getContext(), 0), this.shareParams.lPlatformActionListener, new Object[0]);
        }

    }
}
