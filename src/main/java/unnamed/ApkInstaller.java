/*
 * Static helpers around installing and inspecting the app. installApk hands a downloaded APK to
 * the system installer; the other methods read the channel, whether a package is installed, the
 * installed version and the foreground state. Each method stands alone and keeps no state.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.renvozo.library.application.BaseApplication;

import java.io.File;
import java.util.List;

public class ApkInstaller {

    /**
     * 打开系统安装界面安装下载好的apk；7.0以上通过FileProvider（authority为包名加".fileprovider"）给出文件
     */
    public static void installApk(String path) {
        Context context = BaseApplication.getApplication();
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because the context is the Application, not an Activity; starting an activity
        // from it without this flag fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 渠道号，取自配置文件的channel_id
     */
    public static String getChannel() {
        AppConfig.getInstance();
        return AppConfig.channelId;
    }

    /**
     * 应用是否已安装
     */
    public static boolean isInstalled(String packageName) {
        return PackageHelper.getPackageInfo2(packageName) != null;
    }

    /**
     * 当前安装的版本号，取不到时为0
     */
    public static int getInstalledVersionCode() {
        PackageInfo info = PackageHelper.getCurrentPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 本应用的进程是否在前台
     */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly after the package counts; others, such as
            // "pkg:remote", are skipped. Only IMPORTANCE_FOREGROUND returns true, so a merely
            // visible process gives false.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
