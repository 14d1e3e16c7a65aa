/*
 * An Android Handler bound to a given Looper that passes every message to the response handler's
 * handleMessage, so the response callbacks run on that looper's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 将消息转交给响应处理器处理
 *
 */
class MainThreadHandler extends Handler{

    private final BaseResponseHandler2 responseHandler;

    MainThreadHandler(BaseResponseHandler2 responseHandler, Looper looper) {
        super(looper);
        this.responseHandler = responseHandler;
    }

    @Override public void handleMessage(Message msg) {
        responseHandler.handleMessage(msg);
    }
}
