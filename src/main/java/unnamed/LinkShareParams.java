/*
 * Parameter holder for the Facebook link share, with an action code the platform dispatches on.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

/**
 * Facebook link share through the Facebook app, action 6011.
 */
public class LinkShareParams extends Platform.ShareParams {
    public String linkUrl;
    public String title;
    public String description;
    public String imageUrl;
    public String uninstalledTip;
    public boolean showToastWhenUninstalled;

    public LinkShareParams() {
        // Set in the constructor, so this share skips login unless a caller changes the flag.
        isNeedLogin = false;
    }

    @Override
    public int getAction() {
        return 6011;
    }
}
