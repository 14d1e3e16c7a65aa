// Stand-in for a piece of the Weibo SDK that the code carries under renamed names and no registry serves; the Weibo app is not installed here.
package unnamed;

import android.app.Activity;
import android.content.Intent;

public interface WeiboApi {

    boolean registerApp();

    boolean isWeiboAppInstalled();

    int getSupportApiLevel();

    boolean sendRequest(Activity activity, WeiboSendRequest request);

    boolean handleWeiboResponse(Intent intent, WeiboEventHandler handler);
}
