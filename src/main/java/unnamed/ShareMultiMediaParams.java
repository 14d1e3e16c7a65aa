/*
 * Plain field holder whose constructor clears the inherited isNeedLogin flag; thumbImage holds an
 * in-memory Bitmap rather than a path, and getAction always answers 5002.
 */
package unnamed;

import android.graphics.Bitmap;
import com.renvozo.libmtsns.framwork.i.Platform;

/**
 * Weibo share of a media link through the Weibo app, action 5002.
 */
public class ShareMultiMediaParams extends Platform.ShareParams {
    public String title;
    public String description;
    public String mediaUrl;
    public Bitmap thumbImage;
    public String uninstalledMsg;
    public boolean showUninstalledToast;

    public ShareMultiMediaParams() {
        isNeedLogin = false;
    }

    @Override
    public int getAction() {
        return 5002;
    }
}
