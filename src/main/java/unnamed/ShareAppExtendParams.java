/*
 * Plain field holder; the sharing code reads its public fields and dispatches on the constant 3006
 * that getAction returns, and isNeedLogin keeps its inherited default.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

/**
 * WeChat app message share with the image at imagePath, action 3006.
 */
public class ShareAppExtendParams extends Platform.ShareParams {
    public String title;
    public String description;
    public String extInfo;
    public boolean isTimeline;
    public String failureMessage;
    public boolean showToast;

    @Override
    public int getAction() {
        return 3006;
    }
}
