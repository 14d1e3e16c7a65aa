/*
 * Turns the reply of the picture upload into one status report for the listener kept in the
 * params, always tagged with the params action. Every hook first asks the platform whether its
 * context is still in effect and stays silent if not. Progress is forwarded as is and a transport
 * failure reports -1005. A body that is not JSON reports -1006, a body with error_code reports the
 * platform's message for that code, and any other body is passed on as the parsed object with code
 * 0.
 */
package unnamed;

import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

import org.json.JSONObject;

/**
 * Answer of the status upload with one picture: the new status (JSON) goes to the listener.
 */
public class SinaShareCallback extends JsonRequestCallback {
    final PlatformSinaWeibo sina;
    final SinaShareParams params;

    public SinaShareCallback(PlatformSinaWeibo sina, SinaShareParams params) {
        this.sina = sina;
        this.params = params;
    }

    @Override
    public void onProgress(String path, long size, int progress) {
        if (sina.isContextEffect()) {
            sina.callbackProgressOnUI(params.getAction(), progress, params.lPlatformActionListener);
        }
    }

    @Override
    public void onFailure(String tag, long position, int operatedType, Exception ex) {
        if (sina.isContextEffect()) {
            sina.callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(sina.getContext(), -1005), params.lPlatformActionListener);
        }
    }

    @Override
    public boolean onResponse(String path, long size, String response) {
        // onResponse returns true only after a success report; every early exit, including this
        // one, returns false.
        if (!sina.isContextEffect()) {
            return false;
        }
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            sina.callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(sina.getContext(), -1006), params.lPlatformActionListener);
            return false;
        }
        if (json.has("error_code")) {
            sina.callbackStatusOnUI(params.getAction(), sina.getErrorInfoByCode(json.optInt("error_code")), params.lPlatformActionListener);
            return false;
        }
        Object result = json;
        if (result == null) {
            sina.callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(sina.getContext(), -1006), params.lPlatformActionListener);
            return false;
        }
        sina.callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(sina.getContext(), 0), params.lPlatformActionListener, result);
        return true;
    }
}
