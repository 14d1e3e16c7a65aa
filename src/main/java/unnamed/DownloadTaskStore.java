/*
 * Starts system DownloadManager jobs for APKs and images and records each job's source URL and
 * target path under the returned download id. downloadApk writes into the public Downloads
 * directory and refuses a URL that already appears in downloadUrls. saveImage writes into the
 * picture save path, naming the file from the URL and keeping it inside that directory. Both show
 * a toast on start or failure and return whether the job was enqueued.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTaskStore {
    /**
     * Maps download id to local file path; filled alongside downloadUrls for every enqueued job.
     */
    public static ConcurrentHashMap<Long, String> downloadPaths = new ConcurrentHashMap<>();
    /**
     * Maps download id to source URL. downloadApk scans its values to skip a URL already queued,
     * and this class never removes entries, so a URL stays blocked until other code removes it.
     */
    public static ConcurrentHashMap<Long, String> downloadUrls = new ConcurrentHashMap<>();

    /**
     * Creates the picture save directory when missing; a mkdirs failure is ignored and the path is
     * returned anyway.
     */
    private static String ensureDownloadDir() {
        String savePath = PicSaveUtils.getPicSavePath();
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return savePath;
    }

    public static boolean downloadApk(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            Debug.warning("DownloadHelper", "download url is null or length = 0");
            return false;
        } else if (downloadUrls.containsValue(downloadUrl)) {
            Debug.warning("DownloadHelper", "file is downloading! so return. " + downloadUrl);
            return false;
        } else if (!ensureExternalDir(Environment.DIRECTORY_DOWNLOADS)) {
            return false;
        } else {
            Context context = BaseApplication.getApplication();
            // Also deletes any existing file of that name in Downloads before the job is queued.
            String fileName = getApkFileName(downloadUrl);
            try {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService("download");
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                request.setTitle(fileName);
                request.setMimeType("application/vnd.android.package-archive");
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                if (Build.VERSION.SDK_INT >= 11) {
                    request.setNotificationVisibility(1);
                }
                long downloadId = downloadManager.enqueue(request);
                downloadUrls.put(downloadId, downloadUrl);
                // The recorded path matches the destination given to the request: the public
                // Downloads directory plus the guessed file name.
                downloadPaths.put(downloadId, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + fileName);
                Debug.debug("DownloadHelper", "start download app: " + downloadUrl);
                AppUtils.showToast(context.getString(WebViewStringIds.meitu_webview_start_download) + fileName);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(context.getString(WebViewStringIds.meitu_webview_download_failed));
                return false;
            }
        }
    }

    public static boolean saveImage(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            Debug.warning("DownloadHelper", "download url is null or length = 0");
            return false;
        }
        Context context = BaseApplication.getApplication();
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService("download");
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            // Null when storage is unavailable, the URL yields no name, or the name would resolve
            // outside the save directory.
            File imgFile = getImageFile(downloadUrl);
            if (imgFile == null) {
                return false;
            }
            request.setDestinationUri(Uri.fromFile(imgFile));
            request.setVisibleInDownloadsUi(false);
            // The MIME type comes from the URL's extension; an unknown extension gives null.
            request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl)));
            if (Build.VERSION.SDK_INT >= 11) {
                request.allowScanningByMediaScanner();
            }
            long downloadId = downloadManager.enqueue(request);
            downloadUrls.put(downloadId, downloadUrl);
            downloadPaths.put(downloadId, imgFile.getPath());
            Debug.debug("DownloadHelper", "start save image: " + downloadUrl);
            AppUtils.showToast(context.getString(WebViewStringIds.meitu_webview_saving));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(context.getString(WebViewStringIds.meitu_webview_download_failed));
            return false;
        }
    }

    /**
     * True when storage is available and the public directory of the given type exists or could be
     * created.
     */
    private static boolean ensureExternalDir(String type) {
        if (!StorageUtil.isStorageAvailable()) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(type);
        if ((dir.exists() && dir.isDirectory()) || dir.mkdirs()) {
            return true;
        }
        return false;
    }

    private static String getApkFileName(String downloadUrl) {
        String fileName = URLUtil.guessFileName(downloadUrl, null, null);
        // Falls back to a fixed name when none can be guessed.
        if (fileName == null) {
            fileName = "application.apk";
        }
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (f.exists()) {
            f.delete();
        }
        return fileName;
    }

    private static File getImageFile(String downloadUrl) {
        if (StorageUtil.isStorageAvailable()) {
            String fileName = buildFileName(downloadUrl);
            if (!TextUtils.isEmpty(fileName)) {
                String parent = ensureDownloadDir();
                if (!TextUtils.isEmpty(parent)) {
                    File parentDir = new File(parent);
                    File imgFile = new File(parentDir, fileName);
                    try {
                        String parentPath = parentDir.getCanonicalPath();
                        // The trailing separator stops a sibling such as /pics2 from matching
                        // /pics as a prefix.
                        if (!parentPath.endsWith(File.separator)) {
                            parentPath = parentPath + File.separator;
                        }
                        // A name whose .. segments resolve outside the directory fails this test,
                        // and null is returned.
                        if (imgFile.getCanonicalPath().startsWith(parentPath)) {
                            return imgFile;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    // last path segment without query, prefixed with the text after the last '=' in the URL
    private static String buildFileName(String imageSrcUrl) {
        String fileName = getLastPathSegment(imageSrcUrl);
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        int endPos = fileName.indexOf("?");
        if (endPos >= 0) {
            fileName = fileName.substring(0, endPos);
        }
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        int beginPos = imageSrcUrl.lastIndexOf("=");
        if (beginPos < 0) {
            return fileName;
        }
        String head = imageSrcUrl.substring(beginPos + 1);
        if (TextUtils.isEmpty(head)) {
            return fileName;
        }
        return head + fileName;
    }

    private static String getLastPathSegment(String url) {
        // Null for an empty URL, a URL ending in '/' or one with no '/'; otherwise the text after
        // the last '/', query included.
        if (TextUtils.isEmpty(url) || url.endsWith("/") || !url.contains("/")) {
            return null;
        }
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }
}
