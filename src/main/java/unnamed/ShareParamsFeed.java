/*
 * Parameters with no fields of their own, identified by action code 6002.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

public class ShareParamsFeed extends Platform.ShareParams {
    public int getAction() {
        return 6002;
    }
}
