/*
 * Link share parameters with URL, image, title and description, under action code 6004 used by
 * ShareCallback and its guard.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

public class ShareParamsLinkContent extends Platform.ShareParams {
    public String linkUrl;
    public String imageUrl;
    public String title;
    public String description;

    public int getAction() {
        return 6004;
    }
}
