/*
 * Runs one upload attempt on its own thread. It asks the filter whether to send the payload and
 * checks that the app key, password and public key are non-empty and the version is nonzero. It
 * then serializes the payload, passes it through NativeProcessor.processWithPublicKey and posts
 * the result to the upload URL with an UploadCallback. Every exit after the filter check that
 * stops before the post clears the dispatcher's uploading flag, and after the post UploadCallback
 * releases it.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.library.analytics.dataprocessor.NativeProcessor;

import java.io.IOException;

final class UploadThread extends Thread {

    /**
     * UploadCallback reads this to clear the uploading flag.
     */
    final UploadDispatcher2 dispatcher;
    private UploadFilter filter;
    /**
     * ExpiredSessionCleanTask reads this after a successful upload to delete the sessions it
     * contains.
     */
    ReportPayload log;

    public UploadThread(UploadDispatcher2 dispatcher, UploadFilter filter, ReportPayload log) {
        this.dispatcher = dispatcher;
        this.filter = filter;
        this.log = log;
    }

    @Override
    public final void run() {
        try {
            if (filter == null || log == null) {
                return;
            }
            // A refusal ends the attempt with nothing sent and the flag cleared.
            if (!filter.shouldUpload(log)) {
                dispatcher.uploading = false;
                return;
            }
            String appKey = Analytics.getInstance().getAppKey();
            String pwd = Analytics.getInstance().getPassword();
            int version = Analytics.getInstance().getVersion();
            String pubKey = Analytics.getInstance().getRsaKey();
            // A missing credential ends the attempt without any log or toast.
            if (TextUtils.isEmpty(appKey)) {
                dispatcher.uploading = false;
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                dispatcher.uploading = false;
                return;
            }
            if (TextUtils.isEmpty(pubKey)) {
                dispatcher.uploading = false;
                return;
            }
            // A version of 0 is treated as not configured.
            if (version == 0) {
                dispatcher.uploading = false;
                return;
            }
            byte[] source = null;
            try {
                // An IOException leaves source null, and the null check below then clears the flag
                // and reports the failure.
                source = log.toBytes();
            } catch (IOException e) {
                LogUtil.logWarning(UploadDispatcher2.TAG, "Processing data failed.");
            }
            if (source == null) {
                dispatcher.uploading = false;
                LogUtil.logWarning(UploadDispatcher2.TAG, "Processing data failed.");
                LogUtil.logFile("Processing data failed");
                LogUtil.toast("Processing data failed.");
                return;
            }

            // A null result means processing failed, and nothing is sent.
            byte[] result = NativeProcessor.processWithPublicKey(Analytics.getInstance().getContext(), appKey, version, pwd, pubKey, source, 3);
            if (result == null) {
                dispatcher.uploading = false;
                LogUtil.logWarning(UploadDispatcher2.TAG, "Processing data failed.");
                LogUtil.logFile("Processing data failed");
                LogUtil.toast("Processing data failed.");
                return;
            }

            LogUtil.toast("Upload log detail " + log.toString());
            LogUtil.logDebug(UploadDispatcher2.TAG, "Upload log detail " + log.toString());
            String uploadUrl = Analytics.getInstance().getUploadUrl();
            HttpClient httpClient = new HttpClient();
            // From here the uploading flag is left for UploadCallback.onFinish.
            httpClient.post(uploadUrl, result, new UploadCallback(this));
        } catch (Exception e) {
            // Any unexpected exception also releases the flag, so uploads are not blocked.
            dispatcher.uploading = false;
            e.printStackTrace();
        }
    }
}
