/*
 * statusId picks the status; queryStatus sends it as id beside the token from SinaAccountStore.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

/**
 * Reads a Weibo status, action 2005.
 */
public class SinaStatusQueryParams extends Platform.ShareParams {
    public String statusId;

    @Override
    public int getAction() {
        return 2005;
    }
}
