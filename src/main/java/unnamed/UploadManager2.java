/*
 * Static entry points for the upload feature. initUpload sets up server config, the account and
 * upload databases, and the network-listening service, once per process. isNetworkAvailable
 * reports whether an active network is connected.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.upload.ListenNetStatusService;

public class UploadManager2 {
    private static boolean enabled = false;

    /**
     * 是否已经初始化
     */
    private static boolean initialized = false;

    public static void initUpload(Context appContext) {
        // The flag is set before any setup step, so a failure partway through is not retried on a
        // later call.
        if (!initialized) {
            initialized = true;
            ServerConfig.init();

            //初始化本地数据库
            AccountDatabase.init(appContext);
            DBHelperUpload.init(appContext);

            //开启监听网络服务
            try {
                Intent intent = new Intent(appContext, ListenNetStatusService.class);
                // Any exception from starting the service is swallowed, so the databases stay
                // initialised even if the listener fails to start.
                appContext.startService(intent);
            } catch (Exception e) {
            }
        }
    }

    public static void setEnabled(boolean enabled){
        UploadManager2.enabled = enabled;
    }

    public static boolean isNetworkAvailable(Context appContext) {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If there is no ConnectivityManager, the device is reported as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when there is an active network and it is connected; a network that is still
        // connecting counts as unavailable.
        return info != null && info.isConnected();
    }



}
