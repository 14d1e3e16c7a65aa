/*
 * Share parameters that carry one or several bitmaps and a tip for when the app is uninstalled;
 * getAction returns 6010 for this share type.
 */
package unnamed;

import android.graphics.Bitmap;
import com.renvozo.libmtsns.framwork.i.Platform;
import java.util.ArrayList;

/**
 * Facebook photo share through the Facebook app, action 6010.
 */
public class PhotoShareParams extends Platform.ShareParams {
    public Bitmap bitmap;
    public ArrayList<Bitmap> bitmaps;
    public String uninstalledTip;
    public boolean showToastWhenUninstalled;

    public PhotoShareParams() {
        // Marks this share as not needing a login.
        isNeedLogin = false;
    }

    @Override
    public int getAction() {
        return 6010;
    }
}
