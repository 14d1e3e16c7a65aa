/*
 * Parameters for a share with title, summary and target URL, tagged with action code 1010;
 * shareType defaults to 1 and isNeedLogin is set to false.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

public class QqShareParams extends Platform.ShareParams {

    public int shareType = 1;
    public boolean showUi = true;

    public String title;
    public String summary;
    public String targetUrl;

    public QqShareParams() {
        isNeedLogin = false;
    }

    @Override
    public int getAction() {
        return 1010;
    }

}
