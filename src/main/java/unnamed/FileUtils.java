/*
 * Static helpers that create, delete, write and inspect files by path or File. Directory creation
 * and existence checks first consult StorageUtil, so they give up when external storage is not
 * mounted or, for creation, has under 10 MB free. getParentDirPath builds on both and falls back
 * to the external storage root. Most helpers report failure through null or false instead of
 * throwing.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

import java.io.File;
import java.io.FileWriter;

/**
 * 文件的增删改查
 */
public class FileUtils {

    /**
     * 创建文件夹
     *
     * @param filePath 文件夹路径
     * @return 文件夹
     */
    public static File createDir(String filePath) {
        // Null comes back for unavailable storage or an empty path; otherwise the File comes back
        // even if mkdirs fails or the path is a plain file, so non-null does not prove a directory
        // exists.
        File mFile = null;
        if (StorageUtil.isStorageAvailable()
                && !TextUtils.isEmpty(filePath)) {
            mFile = new File(filePath);
            if (mFile != null && !mFile.exists()) {
                mFile.mkdirs();
            }
        }
        return mFile;
    }

    /**
     * 删除某文件
     *
     * @param file 文件
     * @return true:删除成功,false:删除失败
     */
    public static boolean deleteFile(File file) {
        // False covers both a null or missing file and a refused delete.
        if (file != null && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 递归删除某个文件
     *
     * @param root          文件
     * @param deleteCurrent 是否删除该文件目录， 如果是文件，此字段无效
     * @return true:删除成功,false:删除失败
     */
    public static boolean deleteRecursively(File root, boolean deleteCurrent) {
        boolean isSuccess = true;

        if (root == null || !root.exists()) {
            return false;
        }

        // For a file the result is that delete's outcome; for a directory it stays true, since the
        // child and directory delete results are not collected.
        if (root.isFile()) {
            isSuccess = root.delete();
        } else if (root.isDirectory()) {
            File[] files = root.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Children are deleted whatever deleteCurrent says; the flag covers root
                    // alone, so false empties the directory but keeps it.
                    deleteRecursively(file, true);
                }
            }
            if (deleteCurrent) {
                root.delete();
            }
        }
        return isSuccess;
    }

    /**
     * 以流写入字符串到文件
     *
     * @param input    写入的字符串
     * @param fileName 文件目录
     * @return 写入结果
     */
    public static boolean writeStringToFile(String input, String fileName) {
        boolean result = true;
        FileWriter mWriter = null;

        try {
            File mkFile = new File(fileName);
            if (!mkFile.exists()) {
                mkFile.getParentFile().mkdirs();
            }

            // FileWriter truncates an existing file and encodes with the platform default charset.
            mWriter = new FileWriter(mkFile);
            mWriter.write(input);
            mWriter.close();
        } catch (Exception e) {
            result = false;
            Debug.error(e);
        } finally {
            try {
                mWriter.close();
            } catch (Exception e) {
                Debug.error(e);
            }
        }

        return result;
    }

    /**
     * 删除某文件
     *
     * @param filePath 文件路径
     * @return true:删除成功,false:删除失败
     */
    public static boolean deleteFileByPath(String filePath) {
        boolean result = false;

        if (!TextUtils.isEmpty(filePath)) {
            result = deleteFile(new File(filePath));
        }
        return result;
    }

    /**
     * 获取文件扩展名
     *
     * @param filename 文件名
     * @return 后缀名
     */
    public static String getFileExtension(String filename) {
        String ext = null;
        if (filename == null || "".equals(filename)) {
            return ext;
        }

        int dot = filename.lastIndexOf(".");
        // Example: "photo.jpg" has dot 5 and gives "jpg", "a." gives "", while ".nomedia" and
        // "readme" give null.
        if (dot > 0 && (dot + 1) <= filename.length()) {
            ext = filename.substring(dot + 1, filename.length());
        }

        return ext;
    }

    /**
     * 获取文件父目录路径
     *
     * @param strFile 文件路径
     * @return 父目录路径
     */
    public static String getParentDirPath(String strFile) {
        // The fallback, storage root plus "/", is returned for empty input or when the parent
        // directory still does not exist.
        String result = Environment.getExternalStorageDirectory().getPath() + "/";

        if (!TextUtils.isEmpty(strFile)) {
            File mFile = new File(strFile);
            // Example: "/sdcard/a/b.txt" becomes "/sdcard/a/", created if missing and returned
            // once it exists; "/x.txt" gives parent "/" and so the fallback.
            strFile = mFile.getParent() + "/";
            if (!isFileExists(strFile))
                createDir(strFile);
            try {
                mFile = new File(strFile);
                if (mFile != null && mFile.exists() && !mFile.getPath().equals("") && !mFile.getPath().equals("/")) {
                    result = strFile;
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 判断文件或文件夹是否存在
     *
     * @param path 路径
     * @return 存在true
     */
    public static boolean isFileExists(String path) {
        boolean result = false;

        // False whenever external storage is neither mounted nor mounted read-only, even for paths
        // on internal storage.
        if (!TextUtils.isEmpty(path) && StorageUtil.isExternalStorageMounted()) {
            File mfile = new File(path);
            result = mfile.exists();
        }
        return result;
    }
}
