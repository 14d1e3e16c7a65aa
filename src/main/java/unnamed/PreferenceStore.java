/*
 * Single-instance enum that reads and commits string values in a named SharedPreferences file, or
 * a default one, through the Context held by AppContext.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** 提供从首选项数据获取保存指定数据的方法，基本数据类型可能需要配置 */
enum PreferenceStore {
	INSTANCE;
	/** 未指定名称时使用的默认首选项文件名 */
	private String defaultSpName = "RealSpStore";

	final SharedPreferences getSharedPreferences2(String spName) {
		SharedPreferences sp = null;
		// Null, empty and "RealSpStore" all resolve to the same default file.
		if (DeviceIdProvider.isEmpty(spName) || spName.equals(defaultSpName)) {
			spName = null;
		}
		spName = spName == null ? defaultSpName : spName;
		// Before AppContext has a Context, this call throws inside the try and null is returned.
		try {
			sp = AppContext.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sp;
	}

	final String getValue(String key, String spName) {
		return getStringValue(key, null, spName);
	}

	final boolean putValue(String key, String value, String spName) {
		SharedPreferences sp = getSharedPreferences2(spName);
		return sp != null ? sp.edit().putString(key, value).commit() : false;
	}

	final String getStringValue(String key, String defValue, String spName) {
		SharedPreferences sp = getSharedPreferences2(spName);
		// An unavailable store yields null, not defValue.
		return sp != null ? sp.getString(key, defValue) : null;
	}
}
