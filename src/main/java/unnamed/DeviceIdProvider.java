/*
 * Checks strings for emptiness and reads the device's ANDROID_ID from secure settings.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdProvider {

	/**
	 * null和空字符串都算空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 设备标识，取系统的ANDROID_ID
	 */
	public static String getDeviceId(Context context) {
		// May be null, which isEmpty treats as empty.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
