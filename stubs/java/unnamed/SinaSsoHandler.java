// Stand-in for a piece of the Weibo SDK that the code carries under renamed names and no registry serves; the Weibo app is not installed here.
package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Authorization goes through the Weibo app, which is not installed here: the callback gets the error that says
 * so, and no activity result belongs to it.
 */
public class SinaSsoHandler {

    private SinaAuthInfo authInfo;

    public SinaSsoHandler(Activity activity, SinaAuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthCallback callback) {
        if (callback != null)
            callback.onWeiboException(new IllegalStateException("Weibo is not installed"));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
