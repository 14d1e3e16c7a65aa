/*
 * Upload filter for the start strategy, with no time check unlike IntervalUploadPolicy. Before
 * activation it always allows the upload. Once activated, it allows the upload whenever the loaded
 * payload holds at least one closed session.
 */
package unnamed;

/**
 * Start upload log policy.
 *
 */
final class StartUploadPolicy implements UploadFilter {

    StartUploadPolicy(StartUploadTrigger trigger) {
    }

    @Override
    public final boolean shouldUpload(ReportPayload log) {
        boolean upload = false;
        if (!Analytics.getInstance().isActivated()) {
            LogUtil.logDebug(StartUploadTrigger.TAG, "Upload log by init.");
            LogUtil.logFile("Upload log by init");
            LogUtil.toast("Upload log by init.");
            upload = true;
        } else {
            // A null payload counts as zero sessions and gives no upload.
            int sessionCount = log != null ? log.sessions.size() : 0;

            if (sessionCount > 0) {
                LogUtil.logDebug(StartUploadTrigger.TAG, "Upload log by start session.");
                LogUtil.logFile("Upload log by start session");
                LogUtil.toast("Upload log by start session.");
                upload = true;
            }
        }
        return upload;
    }
}
