/*
 * Parameters with a showDialog flag and content text, tagged with action code 1004; isNeedLogin is
 * set to false on creation.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

public class WeiboAuthParams extends Platform.ShareParams {

    public boolean showDialog = true;
    public String content;

    public WeiboAuthParams() {
        isNeedLogin = false;
    }

    @Override
    public int getAction() {
        return 1004;
    }

}
