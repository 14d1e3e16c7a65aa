/*
 * Both platforms share this one object and each ignores the other's fields, so a caller fills only
 * the group for its target; getAction answers 3002 for both.
 */
package unnamed;

import android.graphics.Bitmap;
import com.renvozo.libmtsns.framwork.i.Platform;

/**
 * Web page share, action 3002. WeChat reads text, webpageUrl, description, thumbBitmap (or imagePath when needThumb),
 * isTimeline, failureMessage and showToast; Weibo reads title, text, url, pageTitle, pageDescription, thumbImage,
 * defaultText, uninstalledMsg and showUninstalledToast.
 */
public class ShareWebpageParams extends Platform.ShareParams {
    /**
     * Defaults to true for every new instance until a caller sets it.
     */
    public boolean needThumb = true;
    public Bitmap thumbBitmap;
    public String webpageUrl;
    public String description;
    public boolean isTimeline;
    public String failureMessage;
    public boolean showToast;
    public String title;
    public Bitmap thumbImage;
    public String url;
    public String pageTitle;
    public String pageDescription;
    public String defaultText;
    public String uninstalledMsg;
    public boolean showUninstalledToast;

    /**
     * Every instance clears the inherited isNeedLogin flag, whichever platform it is sent to.
     */
    public ShareWebpageParams() {
        isNeedLogin = false;
    }

    @Override
    public int getAction() {
        return 3002;
    }
}
