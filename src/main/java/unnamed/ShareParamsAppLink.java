/*
 * Parameters for the request GraphShareCallback reports on, identified by action code 6008.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

public class ShareParamsAppLink extends Platform.ShareParams {
    public int getAction() {
        return 6008;
    }
}
