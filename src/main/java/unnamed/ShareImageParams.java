/*
 * One parameter object serves both platforms, and each platform reads only its own fields;
 * getAction always answers 3001.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

/**
 * Local image share, action 3001. WeChat reads title, isTimeline, transactionId, failureMessage and showToast;
 * Instagram reads text, uninstalledMsg and showUninstalledToast.
 */
public class ShareImageParams extends Platform.ShareParams {
    public String title;
    public boolean isTimeline;
    public String transactionId;
    public String failureMessage;
    public boolean showToast;
    public String uninstalledMsg;
    public boolean showUninstalledToast;

    /**
     * Every instance clears the inherited isNeedLogin flag, unlike the WeChat-only parameter
     * classes, which leave it alone.
     */
    public ShareImageParams() {
        isNeedLogin = false;
    }

    @Override
    public int getAction() {
        return 3001;
    }
}
