/*
 * Works out the launch state by comparing the running versionCode with one kept in the
 * "app.launcher" preferences. Package lookups go through the BaseApplication application instance.
 * getVersionName returns a fixed string unless MediaState.isOnline is set; when it is set, it
 * returns the installed versionName.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renvozo.library.application.BaseApplication;

public class PackageHelper {
    /**
     * The first call after install returns LAUNCH_STATE_FIRST_RUN and records the version. After
     * that, a call returns LAUNCH_STATE_UPDATED once when versionCode differs from the stored one,
     * and LAUNCH_STATE_NORMAL otherwise. Each call updates the stored state, so a second call in
     * the same launch reports NORMAL. Any exception yields NORMAL without saving anything.
     */
    public static int getLaunchState(Context context) {
        int result = LAUNCH_STATE_NORMAL;
        int versionCode;
        try {
            SharedPreferences prefs = context.getSharedPreferences("app.launcher", Context.MODE_PRIVATE);
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            boolean isFirstLaunch = prefs.getBoolean("firstRun", true);
            if (isFirstLaunch) {
                prefs.edit().putBoolean("firstRun", false).apply();
                prefs.edit().putInt("versionCode", versionCode).apply();
                result = LAUNCH_STATE_FIRST_RUN;
            } else if (prefs.getInt("versionCode", 0) != versionCode) {
                prefs.edit().putInt("versionCode", versionCode).apply();
                result = LAUNCH_STATE_UPDATED;
            }
        } catch (Exception ex) {
        }
        return result;
    }

    public static PackageInfo getCurrentPackageInfo() {
        PackageInfo info = getPackageInfo2(BaseApplication.getApplication().getPackageName());
        return info;
    }

    /**
     * Returns null instead of throwing when no installed package has this name.
     */
    public static PackageInfo getPackageInfo2(final String packageName) {
        PackageInfo info = null;
        try {
            info = BaseApplication.getApplication()
                    .getPackageManager().getPackageInfo(
                            packageName, 0);
        } catch (PackageManager.NameNotFoundException ex) {
            info = null;
        }
        return info;
    }

    public static final int LAUNCH_STATE_FIRST_RUN = 1;
    public static final int LAUNCH_STATE_NORMAL = 0;
    public static final int LAUNCH_STATE_UPDATED = 2;

    public static String getVersionName() {
        if (!MediaState.isOnline) {
            return "1.2.0.0";
        }
        PackageInfo info = getCurrentPackageInfo();
        // An empty string stands for a failed package lookup.
        return info == null ? "" : info.versionName;
    }
}
