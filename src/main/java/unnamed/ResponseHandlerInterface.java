/*
 * The contract a request runner uses to talk to a response handler. The setters pass the request
 * URI, headers, response and threading mode. The send*Message methods report start, progress,
 * retry, failure, cancel and finish. The pre and post processing hooks wrap response handling, and
 * isFinished and isCancelled let the runner check the handler's state.
 */
package unnamed;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * 扮演请求与请求结果（onSuccess、onFailure、onProgress）中间的走廊这样的角色
 * 串起成功、失败、中间进度反馈
 */
public interface ResponseHandlerInterface {

    void setRequestURI(URI requestURI);

    void setResponse(HttpResponse response);

    void preProcessResponse(ResponseHandlerInterface instance, HttpResponse response);

    /**
     * Selects between synchronous delivery and delivery through messages; both modes are
     * implemented by the handlers, not by this interface.
     */
    void setUseSynchronousMode(boolean useSynchronousMode);

    void setRequestHeaders(Header[] requestHeaders);

    boolean isFinished();

    void sendRetryMessage(int retryNo);

    void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    void sendProgressMessage(long bytesWritten, long totalSize);

    void postProcessResponse(ResponseHandlerInterface instance, HttpResponse response);

    boolean isCancelled();

    void setUsePoolThread(boolean usePoolThread);

    void sendStartMessage();

    void sendFinishMessage();

    void sendCancelMessage();
}
