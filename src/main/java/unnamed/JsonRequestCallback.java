/*
 * Abstract base for batch callbacks: subclasses must write onResponse, while onSuccess, onProgress
 * and onFailure default to empty bodies and are optional.
 */
package unnamed;

/**
 * Callback of a RequestManager2 batch. onResponse gets each body in turn and returns whether the batch goes on;
 * onSuccess follows when every request was accepted; onFailure ends the batch on a transport error.
 */
public abstract class JsonRequestCallback {

    /**
     * Not reached when onResponse stops the batch by returning false.
     */
    public void onSuccess() {
    }

    /**
     * @param progress upload progress of the current request, 0..100
     */
    public void onProgress(String path, long size, int progress) {
    }

    /**
     * @param position     index of the failed request in the batch
     * @param operatedType 1 when the request uploaded a file, otherwise 0
     */
    public void onFailure(String tag, long position, int operatedType, Exception ex) {
    }

    /**
     * @return true to go on with the batch
     */
    public abstract boolean onResponse(String path, long size, String response);
}
