/*
 * Login options tagged with action code 1005; of these flags, AuthRequestCallback reads only
 * forceRelogin.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

public class LoginParams extends Platform.ShareParams {

    public boolean silentMode = false;
    public boolean showUi = true;
    public boolean forceRelogin = false;

    @Override
    public int getAction() {
        return 1005;
    }

}
