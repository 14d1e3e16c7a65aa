/*
 * Text share parameters with text and a link URL; getAction returns 6003, the same code
 * ShareParamsInvite returns.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

public class ShareParamsText extends Platform.ShareParams {
    public String text;
    public String linkUrl;

    public int getAction() {
        return 6003;
    }
}
