/*
 * Upload filter for the interval strategy. Before activation it always allows the upload. Once
 * activated, it allows the upload only when the time since the last successful upload exceeds the
 * upload interval and the payload holds at least one session.
 */
package unnamed;

/**
 * Interval upload policy
 *
 */
final class IntervalUploadPolicy implements UploadFilter {

    IntervalUploadPolicy(UploadTrigger uploadTrigger) {
    }

    @Override
    public final boolean shouldUpload(ReportPayload log) {
        boolean upload = false;
        if (!Analytics.getInstance().isActivated()) {
            LogUtil.logDebug(UploadTrigger.TAG, "Upload log by init.");
            LogUtil.logFile("Upload log by init");
            LogUtil.toast("Upload log by init.");
            upload = true;
        } else {
            long lastUploadTime = Analytics.getInstance().getLastUploadLogTime();
            // The time since the last upload, compared against the upload interval.
            long lastActive = System.currentTimeMillis() - lastUploadTime;
            long interval = Analytics.getInstance().getUploadLogInterval();
            int sessionCount = log != null ? log.sessions.size() : 0;
            // Example: with interval 90000000 and the last upload 100000000 ms ago, 2 sessions
            // give an upload; 0 sessions, or a null payload, give none even when overdue.
            if (lastActive > interval && sessionCount > 0) {
                LogUtil.logDebug(UploadTrigger.TAG, "Upload log by interval.");
                LogUtil.logFile("Upload log by interval");
                LogUtil.toast("Upload log by interval.");
                upload = true;
            }
        }
        return upload;
    }
}
