/*
 * Parameters with three flags, isSilent, useWebView and isOffline, which default to false, true
 * and false, tagged with action code 1007.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

public class ShareFlagsParams extends Platform.ShareParams {

    public boolean isSilent = false;
    public boolean useWebView = true;
    public boolean isOffline = false;

    @Override
    public int getAction() {
        return 1007;
    }

}
