/*
 * Reads values from org.json objects with fixed fallbacks instead of exceptions: -1 for ints, 0
 * for longs, null for objects, arrays and strings. The methods that take a string parse it first
 * and return null when parsing fails.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取JSON的工具，传入空对象或取不到值时不抛异常
 */
public class JsonUtils {

    /**
     * 解析json字符串并取出key对应的对象；值是数组时取数组的第一个对象。
     * 字符串为空、不是JSON或没有这个对象时返回null
     */
    public static JSONObject getJSONObject(String json, String key) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // Falls back to the first element when the key holds an array: {"a":[{"x":1}]} gives
            // {"x":1}, and an empty array or a non-object first element gives null.
            JSONObject value = obj.optJSONObject(key);
            if (value == null) {
                JSONArray array = obj.optJSONArray(key);
                if (array != null) {
                    value = array.optJSONObject(0);
                }
            }
            return value;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONArray getJsonArray(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONArray(key);
    }

    /**
     * 取不到时返回-1
     */
    public static int getInt(JSONObject obj, String key) {
        // optInt also converts numeric strings, so "5" gives 5; a value that is not a number gives
        // -1.
        return obj == null ? -1 : obj.optInt(key, -1);
    }

    /**
     * 取不到时返回0
     */
    public static long getLong(JSONObject obj, String key) {
        return obj == null ? 0 : obj.optLong(key, 0);
    }

    /**
     * 取不到时返回null；值是对象或数组时返回它的JSON文本
     */
    public static String getString(JSONObject obj, String key) {
        // Checked first because optString would give "" for a missing key and "null" for a JSON
        // null.
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return null;
        }
        return obj.optString(key);
    }

    /**
     * 解析json字符串并取出key对应的值的文本
     */
    public static String getStringFromJson(String json, String key) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return getString(new JSONObject(json), key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
