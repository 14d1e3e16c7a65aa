/*
 * Plain field holder read by the sharing code, which dispatches on the constant 3003 from
 * getAction; isNeedLogin keeps its inherited default.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

/**
 * WeChat emoji share of the file at imagePath, action 3003.
 */
public class ShareEmojiParams extends Platform.ShareParams {
    public String title;
    public String transactionId;
    public String failureMessage;
    public boolean showToast;

    @Override
    public int getAction() {
        return 3003;
    }
}
