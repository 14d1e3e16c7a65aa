/*
 * Parameters for sharing a list of images with a title, summary, target URL and app name, tagged
 * with action code 1008.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

import java.util.ArrayList;

public class MultiImageShareParams extends Platform.ShareParams {

    public boolean autoShare = true;
    public ArrayList<String> imageList;
    public String title;
    public String summary;
    public String targetUrl;
    public String appName;

    public MultiImageShareParams() {
        // Sets the inherited isNeedLogin to false for every instance.
        isNeedLogin = false;
    }

    @Override
    public int getAction() {
        return 1008;
    }

}
