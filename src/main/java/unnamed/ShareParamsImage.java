/*
 * Share parameters carrying a bitmap, under action code 6001, which ImageShareCallback reports
 * under.
 */
package unnamed;

import android.graphics.Bitmap;

import com.renvozo.libmtsns.framwork.i.Platform;

public class ShareParamsImage extends Platform.ShareParams {
    public Bitmap image;

    public int getAction() {
        return 6001;
    }
}
