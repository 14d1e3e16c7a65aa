/*
 * Adds resume support to file downloads by requesting only the bytes that are not already in
 * targetFile.
 */
package unnamed;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 断点续传
 *
 */
@SuppressWarnings("unused")
public abstract class ResumableFileResponseHandler extends FileResponseHandler {
    private boolean resumeEnabled = false;
    private long resumeFrom = 0;

    public void addResumeHeader(HttpUriRequest requestBase) {
        // targetFile must be set before this call, or it throws NullPointerException. A missing,
        // read-only or empty file adds no header, while a 1024-byte file gives "Range:
        // bytes=1024-".
        if (targetFile.exists() && targetFile.canWrite()) {
            resumeFrom = targetFile.length();
        }
        if (resumeFrom > 0) {
            resumeEnabled = true;
            requestBase.setHeader("Range", "bytes=" + resumeFrom + "-");
        }
    }
}
