/*
 * Parameters with an isPrivate flag, false by default, and an allowComment flag, true by default,
 * tagged with action code 1006.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

public class WeChatShareParams extends Platform.ShareParams {

    public boolean isPrivate = false;
    public boolean allowComment = true;

    @Override
    public int getAction() {
        return 1006;
    }

}
