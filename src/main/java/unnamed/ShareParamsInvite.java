/*
 * Invite parameters holding an app link URL and a preview image URL, identified by action code
 * 6003.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

public class ShareParamsInvite extends Platform.ShareParams {
    public String appLinkUrl;
    public String previewImageUrl;

    public int getAction() {
        return 6003;
    }
}
