/*
 * Handles the response to a login request described by a LoginParams, reporting under
 * params.getAction() to params.lPlatformActionListener, and only while tencent.isContextEffect()
 * is true. On ret 0 the body is parsed into an AuthResult and saved. Only when both steps succeed
 * are the optional reset and the token save done, followed by a success report carrying the
 * AuthResult. A parse or save failure reports -1006, a nonzero ret goes through
 * getErrorInfoByCode, and every path except full success returns false. Transport failures report
 * -1005.
 */
package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequestCallback extends JsonRequestCallback {

    final PlatformTencent tencent;
    final LoginParams params;

    public AuthRequestCallback(PlatformTencent tencent, LoginParams p) {
        this.tencent = tencent;
        this.params = p;
    }

    @Override
    public void onFailure(String tag, long position, int operatedType, Exception ex) {
        if (tencent.isContextEffect()) {
            tencent.callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(tencent.getContext(), -1005), params.lPlatformActionListener, new Object[0]);
        }
    }

    @Override
    public boolean onResponse(String tag, long position, String response) {
        if (tencent.isContextEffect()) {
            int responseCode = getResultCode(response);
            if ((responseCode == 0)) {
                AuthResult authResult = AuthResponseParser.parse(response);
                // && short-circuits, so save runs only after a non-null parse, and a failure of
                // either step falls to the -1006 report.
                if ((authResult != null) && (AuthResponseParser.save(tencent.getContext(), response))) {
                    if (params.forceRelogin) {
                        // With forceRelogin, the Tencent instance is cleared before the token is
                        // stored and before the listener hears of success.
                        tencent.setTencentInstance(null);
                    }
                    // The token is stored before the listener is called, so it is already saved
                    // when the success callback runs.
                    AuthResponseParser.saveToken(tencent.getContext(), authResult.token);
                    tencent.callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(tencent.getContext(), 0),
                            params.lPlatformActionListener, new Object[]{authResult});
                    return true;
                } else {
                    // This is the same -1006 code that getResultCode uses when ret is missing.
                    tencent.callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(tencent.getContext(), -1006),
                            params.lPlatformActionListener, new Object[0]);
                }
            } else {
                tencent.callbackStatusOnUI(params.getAction(), tencent.getErrorInfoByCode(responseCode), params.lPlatformActionListener, new Object[0]);
            }
        }
        return false;
    }

    /**
     * Returns null on malformed JSON after printing the stack trace.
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
     * Example: {"ret":0} gives 0, while a null body, non-JSON text or a body without ret gives
     * valueOnError.
     */
    private static int optIntResbodyRetKey(String response, int valueOnError) {
        JSONObject jsonData = (response != null) ? parseOfJson(response) : null;
        if (jsonData != null) {
            return jsonData.optInt("ret", valueOnError);
        } else {
            return valueOnError;
        }
    }

    private static int getResultCode(String response) {
        //服务器处理错误以下信息均来自于Resbody
        return optIntResbodyRetKey(response, -1006);
    }

}
