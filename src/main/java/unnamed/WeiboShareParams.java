/*
 * Parameters for a post with title, summary, target URL, site, a single image URL and an image
 * list, plus sendOnline and fromCache flags that are both false by default, tagged with action
 * code 1002.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

import java.util.ArrayList;

public class WeiboShareParams extends Platform.ShareParams {

    public boolean sendOnline = false;
    public boolean fromCache = false;

    public String title;
    public String summary;
    public String targetUrl;

    public String imageUrl;
    public String site;

    public ArrayList<String> imageList;

    @Override
    public int getAction() {
        return 1002;
    }

}
