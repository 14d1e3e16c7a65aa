/*
 * Ends the user's session: clearAccount stops transfers and removes the saved login and the
 * in-memory session, and logout also returns the app to a fresh login screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvozo.cloudphotos.app.account.activity.LoginActivity;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;

public class AccountUtils {

    /**
     * 清除保存的账号和token、内存里的用户信息，并停止所有传输任务
     */
    public static void clearAccount(Context context) {
        // Transfers are stopped first, while the login they run under is still stored.
        DBHelperUpload.stopAllTransmitTasks();
        OauthStore.clearOauth(context);
        UserCache.resetSession();
    }

    /**
     * 退出登录：清除账号后回到登录页，之前的页面都关闭
     */
    public static void logout(Activity activity) {
        clearAccount(activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK removes every earlier screen, so back from the login page
        // cannot return to the old account's pages.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
