/*
 * Plain field holder; the constructor clears the inherited isNeedLogin flag, the image travels as
 * an in-memory Bitmap, and getAction always answers 5001.
 */
package unnamed;

import android.graphics.Bitmap;
import com.renvozo.libmtsns.framwork.i.Platform;

/**
 * Weibo share of text and/or an image through the Weibo app, action 5001.
 */
public class ShareTextParams extends Platform.ShareParams {
    public Bitmap imageBitmap;
    public String uninstalledMsg;
    public boolean showUninstalledToast;

    public ShareTextParams() {
        isNeedLogin = false;
    }

    @Override
    public int getAction() {
        return 5001;
    }
}
