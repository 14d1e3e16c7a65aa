/*
 * Lets one object stand in for either a FacebookCallback or a GraphRequest.Callback. The
 * constructor used decides which of callback and graphCallback is set, and the other stays null.
 * Subclasses override finish() to clear their pending action, while the canceled flag decides
 * whether outcomes are forwarded.
 */
package unnamed;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;

/**
 * Wraps a callback: finish() runs on every outcome, and once cancel() has been
 * called the wrapped callback is no longer notified.
 */
public class CancellableCallback<RESULT> implements FacebookCallback<RESULT>, GraphRequest.Callback {
    final PlatformFacebook facebook;
    private boolean canceled;
    private FacebookCallback<RESULT> callback;
    private GraphRequest.Callback graphCallback;

    public CancellableCallback(PlatformFacebook facebook, FacebookCallback callback) {
        super();
        this.facebook = facebook;
        this.canceled = false;
        this.callback = callback;
    }

    public CancellableCallback(PlatformFacebook facebook, GraphRequest.Callback graphCallback) {
        super();
        this.facebook = facebook;
        this.canceled = false;
        this.graphCallback = graphCallback;
    }

    public void finish() {
    }

    /**
     * onCancel() runs while canceled is still false, so cancelling notifies the wrapped callback's
     * onCancel once. The flag is set only afterward.
     */
    public void cancel() {
        this.onCancel();
        this.canceled = true;
    }

    public void onCancel() {
        this.finish();
        // Once canceled is set, later outcomes still run finish() but reach no wrapped callback.
        if(!this.canceled && this.callback != null) {
            this.callback.onCancel();
        }

    }

    /**
     * A graph completion is forwarded only to graphCallback. An instance built around a
     * FacebookCallback just runs finish() here.
     */
    public void onCompleted(GraphResponse response) {
        this.finish();
        if(!this.canceled && this.graphCallback != null) {
            this.graphCallback.onCompleted(response);
        }

    }

    public void onError(FacebookException exception) {
        this.finish();
        if(!this.canceled && this.callback != null) {
            this.callback.onError(exception);
        }

    }

    public void onSuccess(RESULT result) {
        this.finish();
        if(!this.canceled && this.callback != null) {
            this.callback.onSuccess(result);
        }

    }
}
