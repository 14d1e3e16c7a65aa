// Stand-in for a piece of the Weibo SDK that the code carries under renamed names and no registry serves; the Weibo app is not installed here.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The API it returns talks to no Weibo app: not installed, no API level, nothing sent, no response in any intent.
 */
public class WeiboApiFactory {

    public static WeiboApi createWeiboApi(Context context, String appKey) {
        return new WeiboApi() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return false;
            }

            @Override
            public int getSupportApiLevel() {
                return -1;
            }

            @Override
            public boolean sendRequest(Activity activity, WeiboSendRequest request) {
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, WeiboEventHandler handler) {
                return false;
            }
        };
    }
}
