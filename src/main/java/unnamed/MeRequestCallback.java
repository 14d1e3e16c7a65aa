/*
 * Finishes login under action 65537 from the user's profile JSON. A non-empty "name" is saved
 * first. The whole object is then stored only if UserInfoCache.parseUser accepts it and saveUser
 * returns true. Success sends code 0 with login_success and then calls the authorize listener, and
 * every other case sends -1006 with login_fail.
 */
package unnamed;

import android.text.TextUtils;

import com.facebook.FacebookException;
import com.facebook.internal.Utility;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.renvozo.libmtsns.framwork.util.SNSLog;

import org.json.JSONObject;

public class MeRequestCallback implements Utility.GraphMeRequestWithCacheCallback {
    final PlatformFacebook facebook;
    final Platform.OnAuthorizeListener listener;

    public MeRequestCallback(PlatformFacebook facebook, Platform.OnAuthorizeListener listener) {
        super();
        this.facebook = facebook;
        this.listener = listener;
    }

    public void onFailure(FacebookException exception) {
        // Failures go to handleError with no listener, so the authorize listener is never called
        // on this path.
        this.facebook.handleError(65537, exception, null, false);
    }

    public void onSuccess(JSONObject object) {
        SNSLog.d("executeMeRequestAsync ---- onCompleted:" + object);
        if(object != null && !TextUtils.isEmpty(object.optString("name"))) {
            // The name is stored before parsing, so it stays saved even if the checks below fail.
            UserInfoCache.saveUserName(this.facebook.getContext(), object.optString("name"));
            String s = object.toString();
            // Short-circuiting means saveUser runs only when parseUser gives a non-null result.
            if(UserInfoCache.parseUser(s) != null && UserInfoCache.saveUser(this.facebook.getContext(), s)) {
                this.facebook.callbackStatusOnUI(65537, new ResultMsg(0, this.facebook.getContext().getString(StringResources.login_success)), new Object[0]);
                // The listener is optional; the success status has already been sent either way.
                if(this.listener != null) {
                    this.listener.onComplete();
                }
            } else {
                this.facebook.callbackStatusOnUI(65537, new ResultMsg(-1006, this.facebook.getContext().getString(StringResources.login_fail)), new Object[0]);
            }
        } else {
            this.facebook.callbackStatusOnUI(65537, new ResultMsg(-1006, this.facebook.getContext().getString(StringResources.login_fail)), new Object[0]);
        }

    }
}
