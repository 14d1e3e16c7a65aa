package unnamed;

import android.os.Environment;
import android.os.StatFs;

import com.renvozo.library.util.Debug.Debug;

import java.io.File;

/**
 * 提供存储操作帮助方法
 */
public class StorageUtil {
    //SD Card根目录
    public static String getExternalStoragePath() {
        File storageDir = Environment.getExternalStorageDirectory();

        if (storageDir == null) {
            // Hard-coded fallback path when the platform returns no directory.
            return "/sdcard";
        }

        return storageDir.getAbsolutePath();
    }

    //SD Card剩余空间(KB)
    public static long getAvailableSize(){

        //取得Sdcard状态
        String status = Environment.getExternalStorageState();
        Debug.debug("StorageUtil", "External storage state=" + status);

        // A card still being checked counts as unavailable, like the unmounted case.
        if ("checking".equals(status)) {
            return -1;
        }

        //已挂载
        if(Environment.MEDIA_MOUNTED.equals(status)){
            //取得sdcard文件路径
            File mSdcard = Environment.getExternalStorageDirectory();
            StatFs mStatFs = new StatFs(mSdcard.getPath());
            int mBlockSize,mBlockCount,mAvailBlocks;
            //getBlockSize()
            mBlockSize = (int) mStatFs.getBlockSize();
            //getBlockCount() return The total number of blocks in this file system.
            mBlockCount = (int) mStatFs.getBlockCount();
            //getAvaliableBlocks() return The number of blocks that are free on the file system and available to applications.
            mAvailBlocks = (int) mStatFs.getAvailableBlocks();
            //Size = blockSize * blockCount;
            Debug.error("block大小:"+mBlockSize+",block数目:"+mBlockCount+",总大小:"+((long)mBlockCount * (long)mBlockSize / 1024)+"KB");
            //Size = blockSize * availBlocks
            Debug.error("可用的block数目：:"+mAvailBlocks+",剩余空间:"+((long)mAvailBlocks * (long)mBlockSize / 1024)+"KB");

            // Widened to long before multiplying to avoid overflow; for example 4096-byte blocks
            // and 1000 free blocks give 4000 KB.
            return ((long)mAvailBlocks * (long)mBlockSize / 1024);
        }

        return -1;
    }

    //SD Card读写状态
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();

        return state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    //SD Card是否可用
    public static boolean isStorageAvailable(){

        // Needs at least 10240 KB; the -1 returned for an unmounted card also fails this check.
        if(getAvailableSize() < 10*1024) {//小于10M
            return false;
        }
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
