/*
 * Plain field holder for the WeChat open request; getAction answers 3004, and isNeedLogin keeps
 * its inherited default.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

/**
 * Opens WeChat with the given intent action, action 3004.
 */
public class ShareShortcutParams extends Platform.ShareParams {
    public String intentAction;
    public String failureMessage;
    public boolean showToast;

    @Override
    public int getAction() {
        return 3004;
    }
}
