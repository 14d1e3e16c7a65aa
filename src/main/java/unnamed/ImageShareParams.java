/*
 * Parameters for sharing one image given by imageUri, tagged with action code 1001.
 */
package unnamed;

import android.net.Uri;

import com.renvozo.libmtsns.framwork.i.Platform;

public class ImageShareParams extends Platform.ShareParams {

    public Uri imageUri;

    @Override
    public int getAction() {
        return 1001;
    }

}
