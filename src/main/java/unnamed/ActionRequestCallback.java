/*
 * Turns the outcome of a JSON request into status and progress calls on one
 * PlatformActionListener, tagged with the request code given at construction. Every callback first
 * checks tencent.isContextEffect() and does nothing when it is false. onSuccess reports message
 * code 0, onProgress forwards the percentage, and onFailure reports -1005. onResponse reads the
 * integer "ret" field of the body: 0 makes it return true, and any other value is reported through
 * getErrorInfoByCode before it returns false.
 */
package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionRequestCallback extends JsonRequestCallback {

    final PlatformTencent tencent;
    final int requestCode;
    final PlatformActionListener listener;

    public ActionRequestCallback(PlatformTencent tencent, int requestCode, PlatformActionListener listener) {
        this.tencent = tencent;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        if (tencent.isContextEffect()) {
            tencent.callbackStatusOnUI(requestCode, ResultMsg.getMsg(tencent.getContext(), 0), listener, new Object[0]);
        }
    }

    @Override
    public void onProgress(String path, long size, int progress) {
        if (tencent.isContextEffect()) {
            tencent.callbackProgressOnUI(requestCode, progress, listener);
        }
    }

    @Override
    public void onFailure(String tag, long position, int operatedType, Exception ex) {
        if (tencent.isContextEffect()) {
            // Every transport failure is reported as -1005, whatever the tag, position, operation
            // type or exception.
            tencent.callbackStatusOnUI(requestCode, ResultMsg.getMsg(tencent.getContext(), -1005), listener, new Object[0]);
        }
    }

    @Override
    public boolean onResponse(String path, long size, String response) {
        if (tencent.isContextEffect()) {
            int responseCode = getResultCode(response);
            // With ret 0 nothing is sent to the listener here; in this class only onSuccess
            // reports code 0.
            if ((responseCode == 0)) {
                return true;
            } else {
                tencent.callbackStatusOnUI(requestCode, tencent.getErrorInfoByCode(responseCode), listener, new Object[0]);
            }
        }
        // False is also returned when the context check fails, even for a body with ret 0.
        return false;
    }

    /**
     * Returns null for malformed JSON after printing the stack trace, so callers must handle null.
     */
    private static JSONObject parseOfJson(String jsonString) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * For example, {"ret":5} gives 5, while {} gives valueOnError, and so do a null response or
     * text that is not JSON.
     */
    private static int optIntResbodyRetKey(String response, int valueOnError) {
        JSONObject jsonData = (response != null) ? parseOfJson(response) : null;
        if (jsonData != null) {
            return jsonData.optInt("ret", valueOnError);
        } else {
            return valueOnError;
        }
    }

    /**
     * A missing or unreadable ret becomes -1006, so such a body is reported as an error and never
     * as success.
     */
    private static int getResultCode(String response) {
        //服务器处理错误以下信息均来自于Resbody
        return optIntResbodyRetKey(response, -1006);
    }

}
