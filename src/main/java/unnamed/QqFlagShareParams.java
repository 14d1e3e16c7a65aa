/*
 * Parameters holding one useWebFallback flag, true by default, tagged with action code 1011.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

public class QqFlagShareParams extends Platform.ShareParams {

    public boolean useWebFallback = true;

    @Override
    public int getAction() {
        return 1011;
    }

}
