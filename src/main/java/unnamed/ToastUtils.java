/*
 * Shows toasts through the application context, so no activity has to stay alive for them. The
 * short and long helpers create a new toast on each call, while showSingleToast keeps one shared
 * instance that each later call rewrites. showNotInstalled maps a platform to the string id of its
 * display name and formats the not-installed notice with it.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.renvozo.cloudphotos.R;
import com.renvozo.libmtsns.Facebook.PlatformFacebookSSOShare;
import com.renvozo.libmtsns.Instagram.PlatformInstagram;
import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;
import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.library.application.BaseApplication;

public class ToastUtils {
    /**
     * Shared by both showSingleToast overloads and created on first use. It is built from the
     * application context, not an activity.
     */
    private static Toast toast;

    /**
     * Returns -1 for an unknown platform, which is not a valid resource id.
     */
    private static int getShareNameRes(Platform platform) {
        int resId = -1;
        // A null platform fails every instanceof test and also gets -1.
        if (platform instanceof PlatformFacebookSSOShare) {
            resId = R.string.save_share__facebook;
        } else if (platform instanceof PlatformWeiboSSOShare || platform instanceof PlatformSinaWeibo) {
            // Both Weibo platform types share one name string.
            resId = R.string.save_share__sina;
        } else if (platform instanceof PlatformTencent) {
            resId = R.string.cloudphotos_account_qq;
        } else if (platform instanceof PlatformInstagram) {
            resId = R.string.mtdiary_share_instagram;
        } else if (platform instanceof PlatformWeixin) {
            resId = R.string.cloudphotos_login_weixin;
        }
        return resId;
    }

    public static void showNetworkError() {
        showShortToast(R.string.cloudphotos_error_network);
    }

    public static void showLoadFail() {
        showShortToast(R.string.cloudphotos_load_fail_notice);
    }

    /**
     * The int must be a string resource id, which Toast resolves to text.
     */
    public static void showShortToast(int message) {
        Toast.makeText(BaseApplication.getApplication(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(int message) {
        Toast.makeText(BaseApplication.getApplication(), message, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(String message) {
        Toast.makeText(BaseApplication.getApplication(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showNotInstalled(Activity act, Platform platform) {
        // A null or finishing activity gets no toast at all, since the name is read through that
        // activity.
        if (act == null || act.isFinishing()) {
            return;
        }
        // An unknown platform passes -1 here, and getString then throws.
        String app = act.getString(getShareNameRes(platform));
        // The platform name fills the format argument of the notice string.
        showShortToast(act.getString(R.string.mtdiary_share_not_install_notify, app));
    }

    /**
     * Reuses one toast, so a new message replaces the one on screen instead of queueing behind it.
     */
    public static void showSingleToast(int message) {
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getApplication(), "", Toast.LENGTH_SHORT);
        }
        // The text given at creation is always overwritten here before show.
        toast.setText(message);
        toast.show();
    }

    public static void showSingleToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getApplication(), "", Toast.LENGTH_SHORT);
        }
        toast.setText(message);
        toast.show();
    }
}
