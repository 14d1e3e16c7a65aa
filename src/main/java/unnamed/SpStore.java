/*
 * Static string access to PreferenceStore's default file: reads turn null or empty into "", and
 * failed writes are logged.
 */
package unnamed;

import android.util.Log;

/**
 * 提供从首选项数据获取保存指定数据的方法，基本数据类型可能需要配置
 */
public class SpStore {
	public static String getValue(String key) {
		return getValueOrEmpty(key,null);
	}

	public static boolean setValue2(String key, String value) {
		// A null file name selects the default store; false also results before AppContext has a
		// Context.
		boolean result = PreferenceStore.INSTANCE.putValue(key, value, null);
		if (!result) {
			Log.d("SpStore", "SpStore#setValue()#key=" + key + " : save failed");
		}
		return result;
	}

	/**
	 * 读取字符串，为空时返回""
	 */
	public static String getValueOrEmpty(String key,String spName) {
		String value = PreferenceStore.INSTANCE.getValue(key,spName);
		return DeviceIdProvider.isEmpty(value) ? "" : value;
	}
}
