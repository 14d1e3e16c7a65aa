/*
 * Builds a user-agent string from the package name, a channel, the OS release and the default
 * locale's language, and shows short toasts through the application context.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;

import java.util.Locale;

public class AppUtils {

	public static String getUserAgent(Context context) {
		String packageName = context.getPackageName();
		// One specific package name is reported as a different one in the user agent.
		if ("com.mt.mtxx.mtxx".equals(packageName)) {
			packageName = "com.renvozo.mtxx.mtxx";
		}
		String channel = ApkInstaller.getChannel();
		String version = Build.VERSION.RELEASE;
		return packageName + "/" + channel + "(android" + version + ")/lang:" + Locale.getDefault().getLanguage().toLowerCase();
	}

	public static void showToast(String msg) {
		Toast.makeText(BaseApplication.getApplication(), msg, Toast.LENGTH_SHORT).show();
	}

}
