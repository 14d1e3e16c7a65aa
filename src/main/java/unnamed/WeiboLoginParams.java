/*
 * Login parameters for Weibo, with an optional message and toast flag for when the Weibo app is
 * not installed.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.LoginParams;

/**
 * Weibo login through the Weibo app (ACTION_LOGIN).
 */
public class WeiboLoginParams extends LoginParams {
    public String uninstalledMsg;
    public boolean showUninstalledToast;

    @Override
    public int getAction() {
        return 65537;
    }
}
