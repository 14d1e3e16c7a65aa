/*
 * Keeps one static upload manager from the Qiniu SDK and rebuilds it when the requested setup
 * changes. initDefault builds it with a file-based resume recorder; initWithHost builds it for a
 * given host with a 512 KiB put threshold and a recorder kept for later deletion. One of the two
 * must run before uploadFile or uploadBytes, because both call the manager directly and throw
 * NullPointerException while it is null.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.IOException;

public class QiniuUploader {
    private static int zoneModeDefault = 0;
    private static int zoneModeCustom = 1;
    /**
     * Records which init path built the manager: initDefault stores zoneModeCustom and
     * initWithHost stores zoneModeDefault.
     */
    private static int currentMode = QiniuUploader.zoneModeDefault;

    private static UploadManager uploadManager = null;
    private static String currentHost = null;
    private static Recorder recorder = null;

    public static void initDefault() {
        // The manager is rebuilt unless one already exists from this same path.
        if (QiniuUploader.uploadManager == null || QiniuUploader.currentMode != QiniuUploader.zoneModeCustom) {
            QiniuUploader.currentMode = QiniuUploader.zoneModeCustom;

            FileRecorder fileRecorder = null;

            try {
                // Resume records go under the app's files directory; if the recorder cannot be
                // created, the builder receives null.
                fileRecorder = new FileRecorder(BaseApplication.getAppInstance().getFilesDir() + "/QiniuAndroid");
            } catch (IOException e) {
                e.printStackTrace();
            }
            RecorderKeyGenerator keyGenerator = new RecorderKeyGenerator();

            Configuration config = new Configuration.Builder()
                .recorder(fileRecorder, keyGenerator)
                .build();

            QiniuUploader.uploadManager = new UploadManager(config);
        }
    }

    public static void initWithHost(String host) {
        // The host comparison is reached only when a manager exists in this mode, which means
        // initWithHost already set currentHost, so it is not null there.
        if (QiniuUploader.uploadManager != null && QiniuUploader.currentMode == QiniuUploader.zoneModeDefault && QiniuUploader.currentHost.equals(host)) {
            return;
        }

        QiniuUploader.currentMode = QiniuUploader.zoneModeDefault;
        QiniuUploader.currentHost = host;

        String[] upHosts = new String[]{"203.0.113.10"};
        ServiceAddress upServiceAddress = new ServiceAddress(QiniuUploader.currentHost, upHosts);
        // The same service address is given for both arguments of the zone.
        Zone zone = new Zone(upServiceAddress, upServiceAddress);

        // The recorder is created once and kept in a static field, so deleteRecord can reach the
        // records this path writes.
        if (QiniuUploader.recorder == null) {
            try {
                QiniuUploader.recorder = new FileRecorder(BaseApplication.getAppInstance().getFilesDir() + "/QiniuAndroid");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        UploadKeyGenerator keyGenerator = new UploadKeyGenerator();

        // Puts larger than 524288 bytes (512 KiB) follow the threshold rule configured here.
        Configuration config = new Configuration.Builder()
            .putThreshhold(524288)
            .recorder(QiniuUploader.recorder, keyGenerator)
            .zone(zone)
            .build();

        QiniuUploader.uploadManager = new UploadManager(config);
    }

    public static void uploadFile(String filePath, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        QiniuUploader.uploadManager.put(filePath, key, token, completionHandler, options);
    }

    public static void uploadBytes(byte[] data, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        QiniuUploader.uploadManager.put(data, key, token, completionHandler, options);
    }

    /**
     * Does nothing for a null or empty name, or when no recorder was created.
     */
    public static void deleteRecord(String fileName) {
        if (!TextUtils.isEmpty(fileName) && QiniuUploader.recorder != null) {
            QiniuUploader.recorder.del(fileName);
        }
    }

    public static boolean isInitialized() {
        boolean initialized = QiniuUploader.uploadManager != null;
        return initialized;
    }
}
