/*
 * Bridges a graph "me" response to a GraphMeRequestWithCacheCallback. Before reading the response
 * it sends a -1010 status for action 65537 and clears that action's pending callback. It then
 * passes the error's exception to onFailure, or the JSON body to onSuccess.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.Utility;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

public class MeGraphCallback implements GraphRequest.Callback {
    final PlatformFacebook facebook;
    final Utility.GraphMeRequestWithCacheCallback callback;

    public MeGraphCallback(PlatformFacebook facebook, Utility.GraphMeRequestWithCacheCallback callback) {
        super();
        this.facebook = facebook;
        this.callback = callback;
    }

    public void onCompleted(GraphResponse response) {
        // This status goes out on both outcomes, ahead of the final result that the wrapped
        // callback reports.
        this.facebook.callbackStatusOnUI(65537, new ResultMsg(-1010, ""), new Object[0]);
        this.facebook.removeCallback(65537);
        if(response.getError() != null) {
            this.callback.onFailure(response.getError().getException());
        } else {
            this.callback.onSuccess(response.getJSONObject());
        }

    }
}
