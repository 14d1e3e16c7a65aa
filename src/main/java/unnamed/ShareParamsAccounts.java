/*
 * Parameters for the accounts request, whose action code 6006 is what AccountsGraphCallback
 * reports and clears under.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

public class ShareParamsAccounts extends Platform.ShareParams {
    public int getAction() {
        return 6006;
    }
}
