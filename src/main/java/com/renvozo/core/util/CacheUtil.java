/*
 * Moves native-backed images and face data between memory and cache files, and saves images to a
 * path with a quality setting, by passing native handles to JNI routines. Each write-side method
 * skips the native call and returns false when given a null object. It also times its work with
 * the wall clock for a debug log line.
 */
package com.renvozo.core.util;

import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

/*
 * Cache Utilities
 */
public class CacheUtil
{
    /**
     * All five routines receive a handle taken from nativeInstance() plus a path, and return true
     * on success.
     */
    private static native boolean nativeImage2Cache(int nativeBitmap, String cacheFileName);

    private static native boolean nativeFaceData2Cache(long nativeFaceData, String cacheFileName);

    private static native boolean nativeCache2Image(String cacheFileName, int nativeBitmap);

    private static native boolean nativeCache2FaceData(String cacheFileName, long nativeFaceData);

    private static native boolean nativeSaveImage(int nativeBitmap, String path, int quality);

    //---- Public

    public static boolean image2cache(NativeBitmap bitmap, String cachePath)
    {
        long time = System.currentTimeMillis();
        
        boolean result = false;
        if (bitmap != null) {
            result = nativeImage2Cache(bitmap.nativeInstance(), cachePath);
        }
        
        // Elapsed time covers only the native call. The log is skipped for a null bitmap because
        // its size cannot be read.
        time = System.currentTimeMillis() - time;
        if(null != bitmap) {
            NDebug.i(NDebug.TAG, "effectcore image2cache(" + bitmap.getWidth() + "*"
                    + bitmap.getHeight() + ") use" + time + " ms");
        }
        
        return result;
    }

    public static boolean faceData2Cache(FaceData faceData, String cachePath)
    {
        long time = System.currentTimeMillis();
        
        boolean result = false;
        if (faceData != null) {
            result = nativeFaceData2Cache(faceData.nativeInstance(), cachePath);
        }
        
        time = System.currentTimeMillis() - time;
        NDebug.i(NDebug.TAG, "effectcore faceData2Cache use" + time + " ms");
        
        return result;
    }

    public static boolean cache2image(String cachePath, NativeBitmap bitmap)
    {
        boolean result = false;
        if (bitmap != null) {
            result = nativeCache2Image(cachePath, bitmap.nativeInstance());
            // Called whether or not the native load succeeded.
            bitmap.invalidate();
        }

        return result;
    }

    public static NativeBitmap cache2image(String cachePath)
    {
        // A fresh bitmap is returned even when loading fails, because the boolean from the
        // overload is dropped; callers that must detect failure use the two-argument form.
        final NativeBitmap bitmap = NativeBitmap.createBitmap();
        cache2image(cachePath, bitmap);
        return bitmap;
    }

    public static boolean cache2FaceData(String cachePath, FaceData output)
    {
        // The output must be non-null, since its handle is read without a check.
        return nativeCache2FaceData(cachePath, output.nativeInstance());
    }

    public static boolean saveImageSD(NativeBitmap bitmap, String path, int quality)
    {
        long time = System.currentTimeMillis();
        
        boolean result = false;
        if (bitmap != null) {
            result = nativeSaveImage(bitmap.nativeInstance(), path, quality);
        }
        
        time = System.currentTimeMillis() - time;
        if(null != bitmap) {
            NDebug.i(NDebug.TAG, "effectcore saveImageSD(" + bitmap.getWidth() + "*"
                    + bitmap.getHeight() + ") use" + time + " ms");
        }
        
        return result;
    }
}
