// Stand-in for a piece of the Weibo SDK that the code carries under renamed names and no registry serves; the Weibo app is not installed here.
package unnamed;

import android.os.Bundle;

/**
 * Result of an authorization: onComplete with the token bundle (uid, access_token, expires_in), the error, or
 * cancel.
 */
public interface WeiboAuthCallback {

    void onComplete(Bundle values);

    void onWeiboException(Exception e);

    void onCancel();
}
