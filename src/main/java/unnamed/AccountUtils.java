package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;

public class AccountUtils {

    /**
     * 清除保存的账号和token、内存里的用户信息，并停止所有传输任务
     */
    public static void clearAccount(Context context) {
        DBHelperUpload.stopAllTransmitTasks();
        OauthStore.clearOauth(context);
        UserCache.resetSession();
    }

    /**
     * 退出登录：清除账号后回到首页，首页收到"logout"后打开登录页并关闭自己
     */
    public static void logout(Activity activity) {
        clearAccount(activity);
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("logout", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
