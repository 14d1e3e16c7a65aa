/*
 * Routes successful text replies to an overridable no-op hook, so subclasses need not implement
 * onSuccess.
 */
package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Text handler for the app's requests: a successful reply is passed on to onResponse as a string;
 * subclasses override onResponse (or onSuccess itself) and onFailure.
 */
public abstract class BaseResponseHandler extends TextHttpResponseHandler {

    /**
     * A subclass that overrides this method instead bypasses onResponse.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        onResponse(statusCode, headers, responseString);
    }

    /**
     * 请求成功返回时调用，response 为返回的文本
     */
    public void onResponse(int statusCode, Header[] headers, String responseString) {
    }
}
