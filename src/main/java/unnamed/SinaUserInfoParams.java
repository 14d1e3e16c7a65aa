/*
 * The flags default to false. A non-empty screenName, once a caller passes it to requestUserInfo,
 * is sent in place of the uid.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

/**
 * Weibo user info request, action 2004.
 */
public class SinaUserInfoParams extends Platform.ShareParams {
    public boolean forceUpdate;
    public boolean checkDataLately;
    public String screenName;

    @Override
    public int getAction() {
        return 2004;
    }
}
