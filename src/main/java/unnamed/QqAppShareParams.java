/*
 * Parameters for a share with title, summary and target URL, tagged with action code 1012;
 * shareType defaults to 2 and isNeedLogin is set to false.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

public class QqAppShareParams extends Platform.ShareParams {

    public int shareType = 2;
    public boolean showUi = true;

    public String title;
    public String summary;
    public String targetUrl;

    public QqAppShareParams() {
        isNeedLogin = false;
    }

    @Override
    public int getAction() {
        return 1012;
    }

}
