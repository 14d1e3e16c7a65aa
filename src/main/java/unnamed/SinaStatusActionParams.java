/*
 * statusId is the status to repost; performStatusAction sends it as id with the stored token.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

/**
 * Reposts a Weibo status, action 2006.
 */
public class SinaStatusActionParams extends Platform.ShareParams {
    public String statusId;

    @Override
    public int getAction() {
        return 2006;
    }
}
