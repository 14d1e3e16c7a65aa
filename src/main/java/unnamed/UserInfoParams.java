package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

/**
 * WeChat user info request, action 3005.
 */
public class UserInfoParams extends Platform.ShareParams {
    public boolean useCache = true;
    public boolean checkDataLately;
    public boolean silent;
    public boolean showDialog = true;

    @Override
    public int getAction() {
        return 3005;
    }
}
