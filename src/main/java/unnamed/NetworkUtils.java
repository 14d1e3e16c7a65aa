/*
 * Wraps the connectivity check of NetworkUtil and adds a network-error toast; the one-argument
 * form always shows the toast on failure.
 */
package unnamed;

import android.content.Context;

/**
 * 检查网络，不可用时提示用户
 */
public class NetworkUtils {

    /**
     * 检查网络是否可用，不可用时弹出网络错误提示
     */
    public static boolean isNetworkAvailable(Context context) {
        return isNetworkAvailable(context, true);
    }

    /**
     * @param showTip 网络不可用时是否提示
     */
    public static boolean isNetworkAvailable(Context context, boolean showTip) {
        boolean available = NetworkUtil.isNetworkAvailable(context);
        if (!available && showTip) {
            ToastUtils.showNetworkError();
        }
        // The check's result is returned unchanged, whether or not a toast was shown.
        return available;
    }
}
