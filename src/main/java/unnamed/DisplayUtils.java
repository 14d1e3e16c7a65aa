/*
 * Reports the screen density factor from the system display metrics.
 */
package unnamed;

import android.content.res.Resources;

public class DisplayUtils {

    public static float getDensity(){
        return Resources.getSystem().getDisplayMetrics().density;
    }

}
