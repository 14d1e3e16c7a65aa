/*
 * An AsyncHttpResponseHandler base that turns byte responses into text. The byte-array success and
 * failure callbacks decode the body with the handler's charset and pass the string to the abstract
 * text overloads that subclasses implement. parseResponse is public and static, so other code can
 * use the same decoding.
 */
package unnamed;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 文本信息
 */
public abstract class TextResponseHandler extends AsyncHttpResponseHandler {
    public TextResponseHandler() {
        // UTF-8 is used unless a charset is given.
        this("UTF-8");
    }

    public TextResponseHandler(String charset) {
        setCharset(charset);
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable error);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The subclass receives null when the body is null or the charset is unsupported.
        onSuccess(statusCode, headers, parseResponse(responseBody, getCharset()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, parseResponse(responseBody, getCharset()), error);
    }

    /**
     * 按指定编码将响应体转为字符串，并去掉开头的 BOM
     */
    public static String parseResponse(byte[] responseBody, String charset) {
        // Stays null when responseBody is null or when the charset name is unsupported; in the
        // second case the error is only logged.
        String result = null;
        try {
            String temp = (responseBody == null ? null : new String(responseBody, charset));
            // Drops a leading U+FEFF byte order mark, so a body that decodes to a BOM followed by
            // {"a":1} is returned as {"a":1}.
            if (temp != null && temp.startsWith("\ufeff")) {
                // Logged only when HttpLogger.debugEnabled is true.
                HttpLogger.info("[Response]" + temp.substring(1));
                result = temp.substring(1);
            } else {
                HttpLogger.info("[Response]" + temp);
                result = temp;
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("TextHttpResponseHandler", "Encoding response into string failed", e);
        }
        return result;
    }

}
