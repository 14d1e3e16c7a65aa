/*
 * A BaseResponseHandler2 in which every callback is a no-op, from start, progress and retry
 * through success, failure, error, cancel and finish. A request can be sent with it while every
 * outcome is ignored.
 */
package unnamed;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * 无处理的请求响应
 */
@SuppressWarnings("unused")
public class EmptyResponseHandler extends BaseResponseHandler2 {

    @Override
    public void onRetry(int retryNo) {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {

    }

    @Override
    public void onError(Throwable error) {

    }

    @Override
    public void onPreProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {

    }

    @Override
    public void onPostProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel() {

    }
}
