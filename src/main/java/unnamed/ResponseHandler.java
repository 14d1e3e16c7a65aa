/*
 * Handles requests whose response only reports success or failure. onResponse checks the raw body
 * for quoted meta, code, msg and error keys, then reads meta.code and calls onSuccess on 0.
 * Non-zero codes, parse errors and bodies without the markers go to reportError, which posts a
 * MediaEntry on EventBus, and transport failures go to reportNoResponse.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;

/**
 * 有数据返回时，先检查是否包含 标识符，如果有， 则认为合法，再 json 解析
 */
public abstract class ResponseHandler extends BaseResponseHandler {
    private final String tag;

    public ResponseHandler(String tag) {
        this.tag = tag;
    }

    /**
     * 当服务器返回错误码时被调用
     */
    public void reportError(int statusCode, Header[] headers, long errCode, String errorMsg, String requestTag) {
        EventBus.getDefault().post(new MediaEntry(errCode, errorMsg, requestTag));
    }

    @Override
    public void onResponse(int statusCode, Header[] headers, String response) {
        if (!TextUtils.isEmpty(response) && response.contains("\"meta\"") && response.contains("\"code\"") && response.contains("\"msg\"") && response.contains("\"error\"")) {
            try {
                JSONObject metaObj = JsonUtils.getJSONObject(response, "meta");
                int code = JsonUtils.getInt(metaObj, "code");
                String msg = JsonUtils.getString(metaObj, "msg");
                if (code == 0) {
                    // onSuccess is given this handler's tag, not the response body.
                    onSuccess(tag);
                } else {
                    reportError(statusCode, headers, code, msg, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                reportError(statusCode, headers, -1, "Json Exception", tag);
            }

        } else {
            // -3 covers an empty body or one missing any of the four markers; -1 above covers
            // markers present but meta unreadable.
            reportError(statusCode, headers, -3, "UNKNOW EXCEPTION", tag);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        reportNoResponse(statusCode, headers, response, throwable, tag);
    }

    /**
     * 未能正常返回数据时被调用
     */
    public void reportNoResponse(int statusCode, Header[] headers, String response, Throwable throwable, String tag) {
        // Posts a fixed label with the tag; the response, status and throwable are dropped.
        EventBus.getDefault().post(new CountedItem("NoResponseHandler", tag));
    }

    /**
     * 只请求正确并转为 json 格式后调用
     */
    public abstract void onSuccess(String response);
}
