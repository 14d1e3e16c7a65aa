/*
 * Callback set for HttpClient requests: start, success or failure, finish.
 */
package unnamed;

/**
 * HTTP请求回调接口
 */
public interface HttpCallback {
    void onStart();
    void onSuccess(String result);
    void onFinish();
    void onFailure(String message);
}
