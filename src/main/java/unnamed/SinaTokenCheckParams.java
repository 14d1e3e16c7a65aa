/*
 * Adds no fields; checkToken builds its request from the token argument alone.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

/**
 * Weibo token check, action 2002.
 */
public class SinaTokenCheckParams extends Platform.ShareParams {

    @Override
    public int getAction() {
        return 2002;
    }
}
