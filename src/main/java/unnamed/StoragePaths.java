/*
 * Builds fixed paths under a hidden folder on the external storage root, including one
 * country-code file per language for CodeFilePaths, and picks a cache directory. The constants are
 * computed from Environment.getExternalStorageDirectory once, when the class is first loaded.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

public class StoragePaths {
    private static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String ROOT_DIR = externalStorageRoot + "/.cloundphotos";
    public static final String MATERIALS_DIR = ROOT_DIR + "/.MATERIALS/";
    public static final String TEMP_DIR = ROOT_DIR + "/.temp";
    public static final String THUMB_DIR = ROOT_DIR + "/.Thumb/";
    public static final String DOWNLOAD_DIR = ROOT_DIR + "/.download/";
    /**
     * All four country-code files share the ".COUNTRYCODE" subfolder. MATERIALS_DIR, THUMB_DIR and
     * DOWNLOAD_DIR end with a slash while ROOT_DIR and TEMP_DIR do not, so callers must add one
     * when joining names to the latter two.
     */
    public static final String COUNTRY_CODE_CN_FILE = ROOT_DIR + "/.COUNTRYCODE/" + "CountryCode_CN";
    public static final String COUNTRY_CODE_TW_FILE = ROOT_DIR + "/.COUNTRYCODE/" + "CountryCode_TW";
    public static final String COUNTRY_CODE_EN_FILE = ROOT_DIR + "/.COUNTRYCODE/" + "CountryCode_EN";
    public static final String COUNTRY_CODE_JP_FILE = ROOT_DIR + "/.COUNTRYCODE/" + "CountryCode_JP";
    private static final String TAG = StoragePaths.class.getName();

    /**
     * Uses the app's external cache directory when StorageUtil reports external storage as mounted
     * and available, and the internal cache directory otherwise.
     */
    public static String getCacheDirectory(Context context) {
        String cacheDir = null;

        if (StorageUtil.isExternalStorageMounted()
                && StorageUtil.isStorageAvailable()) {
            cacheDir = context.getExternalCacheDir().getPath();
        } else {
            cacheDir = context.getCacheDir().getPath();
        }
        return cacheDir;
    }
}
