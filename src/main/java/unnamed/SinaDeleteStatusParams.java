package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

/**
 * Deletes a Weibo status, action 2003.
 */
public class SinaDeleteStatusParams extends Platform.ShareParams {
    public String statusId;

    @Override
    public int getAction() {
        return 2003;
    }
}
