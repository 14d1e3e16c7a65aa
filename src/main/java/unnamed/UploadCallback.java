/*
 * Receives the server's reply to one UploadThread post. Only the exact body "T" counts as success.
 * On success it marks the SDK activated, posts ExpiredSessionCleanTask to delete the uploaded
 * sessions and records the upload time that IntervalUploadPolicy measures from.
 */
package unnamed;

/**
 * Handle the callback of upload log.
 *
 */
final class UploadCallback implements HttpCallback {

    final UploadThread uploadThread;

    UploadCallback(UploadThread uploadThread) {
        this.uploadThread = uploadThread;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        // Any other body, including null, is logged as a failure and leaves the uploaded sessions
        // in place.
        if (response != null && response.equals("T")) {
            if (!Analytics.getInstance().isActivated()) {
                Analytics.getInstance().setActivated(true);
            }
            TaskExecutor.getInstance().post(new ExpiredSessionCleanTask(this));
            Analytics.getInstance().setLastUploadLogTime(System.currentTimeMillis());
            LogUtil.logFile("Upload log completed");
            LogUtil.logDebug(UploadDispatcher2.TAG, "Upload log completed.");
            LogUtil.toast("Upload log completed.");
        } else {
            LogUtil.logFile("Upload log failed: " + response);
            LogUtil.logDebug(UploadDispatcher2.TAG, "Upload log failed: " + response);
            LogUtil.toast("Upload log failed: " + response);
        }
    }

    @Override
    public final void onFinish() {
        // This is where the callback releases the dispatcher's uploading flag, so a new upload
        // request is accepted afterwards.
        uploadThread.dispatcher.uploading = false;
    }

    @Override
    public final void onFailure(String error) {
        LogUtil.logFile("Upload log failed: " + error);
        LogUtil.logDebug(UploadDispatcher2.TAG, "Upload log failed: " + error);
        LogUtil.toast("Upload log failed: " + error);
    }
}
