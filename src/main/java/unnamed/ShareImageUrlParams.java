/*
 * Carries a network image share; thumbQuality and thumbMaxSize start at 85 and 32768 unless the
 * caller overrides them, and getAction always answers 3007.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

/**
 * WeChat share of a network image (imagePath is the local copy for the thumbnail), action 3007.
 */
public class ShareImageUrlParams extends Platform.ShareParams {
    public String imageUrl;
    public int thumbQuality = 85;
    public int thumbMaxSize = 32768;
    public String title;
    public String transactionId;
    public String failureMessage;
    public boolean showToast;
    public boolean timeline;

    @Override
    public int getAction() {
        return 3007;
    }

    /**
     * Static read of the timeline field; a null params throws NullPointerException.
     */
    public static boolean isTimeline(ShareImageUrlParams params) {
        return params.timeline;
    }
}
