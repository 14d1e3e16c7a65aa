/*
 * Parameters for a link share with title, summary, target URL, image URL and site, tagged with
 * action code 1009. Both Qzone listeners pass shareType, which defaults to 1, as their extra
 * callback argument.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

public class NewsShareParams extends Platform.ShareParams {

    public int shareType = 1;
    public boolean showUi = true;

    public String title;
    public String summary;
    public String targetUrl;
    public String imageUrl;
    public String site;

    public NewsShareParams() {
        isNeedLogin = false;
    }

    @Override
    public int getAction() {
        return 1009;
    }

}
