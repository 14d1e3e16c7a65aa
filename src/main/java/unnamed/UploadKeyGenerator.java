/*
 * Builds resume-record keys from the local file's absolute path only, ignoring the upload key.
 */
package unnamed;

import com.qiniu.android.storage.KeyGenerator;

import java.io.File;

final class UploadKeyGenerator implements KeyGenerator {
    @Override
    public String gen(String key, File recordFile) {
        return recordFile.getAbsolutePath();
    }
}
