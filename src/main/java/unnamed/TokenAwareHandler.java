/*
 * Subclasses implement onData and onError and receive every reply and failure after the token
 * check has run in onResponse. parseErrorCode stores the message it finds in errorMessage, and
 * onResponse then passes that message to the login screen. The two must therefore run in that
 * order on the same instance.
 */
package unnamed;

import android.content.Intent;

import com.renvozo.cloudphotos.app.account.activity.LoginActivity;
import com.renvozo.library.application.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Handler that first looks for a token-invalid code in the reply (meta.code of the album server,
 * error_code of the account server); such a code clears the account and opens the login screen.
 * Every reply then goes to onData, every failure to onError.
 */
public abstract class TokenAwareHandler extends BaseResponseHandler {

    /**
     * Keeps its earlier value when parsing fails or meta is not an object.
     */
    private String errorMessage;

    /**
     * Returns 0 when the body is not JSON, so such replies never count as token errors.
     */
    private int parseErrorCode(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            // A reply with meta is read from meta, e.g. {"meta":{"code":7,"msg":"m"}} returns 7.
            // Without meta, the code and text come from error_code and error, and optInt gives 0
            // when the key is absent.
            if (jsonObj.has("meta")) {
                JSONObject metaObj = jsonObj.optJSONObject("meta");
                if (metaObj != null) {
                    errorMessage = metaObj.optString("msg");
                    return metaObj.optInt("code");
                }
            } else {
                errorMessage = jsonObj.optString("error");
                return jsonObj.optInt("error_code");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onResponse(int statusCode, Header[] headers, String response) {
        int errorCode = parseErrorCode(response);
        // The token check never stops delivery: onData below runs whether or not the login screen
        // was opened.
        if (ErrorCodeHandler.isErrorCode(errorCode)) {
            // Several failing requests in a burst open the login screen only once per 2000 ms.
            if (!MainThreadUtil.isWithinInterval(2 * 1000)) {
                AccountUtils.clearAccount(BaseApplication.getApplication());
                Intent intent = new Intent(BaseApplication.getApplication(),
                        LoginActivity.class);
                intent.putExtra("tokenExpire", errorMessage);
                // NEW_TASK is needed to start an activity from the application context. CLEAR_TASK
                // removes the screens already in the task, so the user cannot go back into them
                // signed out.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getApplication().startActivity(intent);
            }
        }
        onData(statusCode, response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        // Headers and the throwable are dropped; subclasses see only the status code and body
        // text.
        onError(statusCode, response);
    }

    /**
     * 请求返回时调用，content 为返回的文本
     */
    public abstract void onData(int statusCode, String content);

    /**
     * 请求失败（网络错误或 HTTP 状态不是 2xx）时调用
     */
    public abstract void onError(int statusCode, String responseString);
}
