/*
 * Decides whether a server JSON reply signals success by reading its meta code, and can toast the
 * server's message on failure.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUtils {

    public static boolean isResponseOk(String response) {
        return checkResponse(response, true);
    }

    // 检查返回结果是否成功，失败的情况下是否提示用户。
    public static boolean checkResponse(String response, boolean showToast) {
        boolean isok = false;
        try {
            // A missing meta object or unparsable text leaves the result false.
            JSONObject meta = new JSONObject(response).optJSONObject("meta");
            if (meta != null) {
                int code = meta.optInt("code");
                // optInt yields 0 when "code" is absent, so a meta object without a code counts as
                // success.
                if (code == 0) {
                    isok = true;
                } else if (showToast) {
                    String msg = meta.optString("msg");
                    // A non-zero code with an empty msg fails quietly.
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showShortToast(msg);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isok;
    }
}
