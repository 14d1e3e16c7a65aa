/*
 * Converts dp to pixels and reads status bar and screen sizes from the system resources, not from
 * an activity.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {

    /**
     * dp转px，按默认屏幕的密度换算并四舍五入
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    /**
     * 状态栏高度，系统没有定义时为0
     */
    public static int getStatusBarHeight(Context context) {
        // Looked up by name at run time; 0 means the platform has no such dimen.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
