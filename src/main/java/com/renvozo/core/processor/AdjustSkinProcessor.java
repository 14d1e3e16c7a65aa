/*
 * Static Java entry points to native skin smoothing, native whitening and a wheat-toned
 * lookup-table filter. Each method takes either an Android Bitmap, which is passed to native code
 * as is, or a NativeBitmap, which is passed as its native handle. Optional FaceData and InterPoint
 * arguments become handles of 0 when null. A null image makes a method log an error and return
 * false without calling native code; otherwise it logs the image size and the elapsed
 * milliseconds. The wheat methods do no native work of their own and delegate to
 * FilterProcessor.renderLutProc.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class AdjustSkinProcessor {

    /**
     * Asset path of the lookup table that both wheatColorProc overloads hand to
     * FilterProcessor.renderLutProc, together with the caller's alpha.
     */
    private static final String lut_wheat = "assets/style/wheatB.png";

    /**
     * @param alpha  磨皮的程度
     * @return 磨皮是否成功
     */
    public static boolean adjustSkin(Bitmap bitmap, FaceData face, float alpha) {
        // Wall-clock start time. The difference measured after the native call is logged; for
        // example, a 1000*800 bitmap taking 35 ms logs "adjustSkin(1000*800) use35 ms".
        long lBegin = System.currentTimeMillis();
        boolean bRet = false;
        if (bitmap != null) {
            // 0 is passed as the face handle when no FaceData is given.
            long iFaceData = 0;
            if (face != null) {
                iFaceData = face.nativeInstance();
            }
            // bRet is false on the null-bitmap path and otherwise holds whatever the native call
            // returns.
            bRet = nativeAdjustSkin_bitmap(bitmap, iFaceData, alpha);

            long lEnd = System.currentTimeMillis();
            long lCost = lEnd - lBegin;
            NDebug.i(NDebug.TAG, "effectcore adjustSkin(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + lCost + " ms");
        } else {
            NDebug.e(NDebug.TAG, "ERROR:AdjustSkinProcessor adjustSkin,input image is null");
        }
        return bRet;
    }

    /**
     * @param alpha  磨皮的程度
     * @return 磨皮是否成功
     */
    public static boolean adjustSkin(NativeBitmap bitmap, FaceData face, float alpha) {
        long lBegin = System.currentTimeMillis();
        boolean bRet = false;
        if (bitmap != null) {
            // NativeBitmap overloads pass the handle from nativeInstance() instead of the Java
            // object, and they call the native variant without the _bitmap suffix.
            long iBitmap = bitmap.nativeInstance();
            long iFaceData = 0;
            if (face != null) {
                iFaceData = face.nativeInstance();
            }
            bRet = nativeAdjustSkin(iBitmap, iFaceData, alpha);

            long lEnd = System.currentTimeMillis();
            long lCost = lEnd - lBegin;
            NDebug.i(NDebug.TAG, "effectcore adjustSkin(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + lCost + " ms");
        } else {
            NDebug.e(NDebug.TAG, "ERROR:AdjustSkinProcessor adjustSkin,input image is null");
        }
        return bRet;
    }

    /**
     * @param lutlike 查找表
     * @param alpha   磨皮的透明度
     * @return 是否成功
     */
    public static boolean adjustSkinByLutBitmapAndMixFace(NativeBitmap bitmap, FaceData face, InterPoint points, String lutlike, float alpha, boolean is3D) {
        long lBegin = System.currentTimeMillis();
        boolean bRet = false;
        if (bitmap != null) {
            long iBitmap = bitmap.nativeInstance();
            long iFaceData = 0;
            // Like the face handle, the point handle defaults to 0 when points is null. lutlike is
            // passed on without a null check.
            long iPoints = 0;
            if (face != null) {
                iFaceData = face.nativeInstance();
            }
            if (points != null) {
                iPoints = points.nativeInstance();
            }
            // The native argument order differs from this method's own: lutlike and alpha come
            // right after the image, then the face and point handles, then is3D.
            bRet = nativeAdjustSkinByLutBitmapAndMixFace(iBitmap, lutlike, alpha, iFaceData, iPoints, is3D);

            long lEnd = System.currentTimeMillis();
            long lCost = lEnd - lBegin;
            NDebug.i(NDebug.TAG, "effectcore adjustSkin(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + lCost + " ms");
        } else {
            NDebug.e(NDebug.TAG, "ERROR:AdjustSkinProcessor adjustSkin,input image is null");
        }
        return bRet;
    }

    /**
     * @param alpha  美白的程度
     * @return 美白是否成功
     */
    public static boolean skinWhitening(Bitmap bitmap, float alpha) {
        long lBegin = System.currentTimeMillis();
        boolean bRet = false;
        if (bitmap != null) {
            // Whitening uses no face data; only the image and alpha reach the native side.
            bRet = nativeSkinWhitening_bitmap(bitmap, alpha);

            long lEnd = System.currentTimeMillis();
            long lCost = lEnd - lBegin;
            NDebug.i(NDebug.TAG, "effectcore skinWhitening(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + lCost + " ms");
        } else {
            NDebug.e(NDebug.TAG, "ERROR:AdjustSkinProcessor skinWhitening,input image is null");
        }
        return bRet;
    }

    /**
     * @param alpha  美白的程度
     * @return 美白是否成功
     */
    public static boolean skinWhitening(NativeBitmap bitmap, float alpha) {
        long lBegin = System.currentTimeMillis();
        boolean bRet = false;
        if (bitmap != null) {
            long iBitmap = bitmap.nativeInstance();

            bRet = nativeSkinWhitening(iBitmap, alpha);

            long lEnd = System.currentTimeMillis();
            long lCost = lEnd - lBegin;
            NDebug.i(NDebug.TAG, "effectcore skinWhitening(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + lCost + " ms");
        } else {
            NDebug.e(NDebug.TAG, "ERROR:AdjustSkinProcessor skinWhitening,input image is null");
        }
        return bRet;
    }

    /**
     * wheat风格处理
     */
    public static boolean wheatColorProc(Bitmap bitmap, float alpha) {
        long lBegin = System.currentTimeMillis();
        boolean bRet = false;
        if (bitmap != null) {
            // renderLutProc also times and logs its own work, so a call with a non-null bitmap
            // writes two timing lines. Its own null-bitmap branch is never reached from here,
            // because bitmap has already been checked.
            bRet = FilterProcessor.renderLutProc(bitmap, lut_wheat, alpha);

            long lEnd = System.currentTimeMillis();
            long lCost = lEnd - lBegin;
            NDebug.i(NDebug.TAG, "effectcore wheatColorProc(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + lCost + " ms");
        } else {
            NDebug.e(NDebug.TAG, "ERROR:AdjustSkinProcessor wheatColorProc,input image is null");
        }
        return bRet;
    }

    public static boolean wheatColorProc(NativeBitmap bitmap, float alpha) {
        long lBegin = System.currentTimeMillis();
        boolean bRet = false;
        if (bitmap != null) {
            // Resolves to the NativeBitmap overload of renderLutProc, which takes the image's
            // native handle itself.
            bRet = FilterProcessor.renderLutProc(bitmap, lut_wheat, alpha);

            long lEnd = System.currentTimeMillis();
            long lCost = lEnd - lBegin;
            NDebug.i(NDebug.TAG, "effectcore wheatColorProc(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + lCost + " ms");
        } else {
            NDebug.e(NDebug.TAG, "ERROR:AdjustSkinProcessor wheatColorProc,input image is null");
        }
        return bRet;
    }

    /**
     * Native implementations. Each returns the success flag that the public wrappers pass back,
     * and the long parameters are handles from nativeInstance(), or 0 when the face or point data
     * is absent.
     */
    private static native boolean nativeAdjustSkinByLutBitmapAndMixFace(long iBitmap, String lutlike, float alpha, long iFaceData, long iPoints, boolean is3D);

    private static native boolean nativeSkinWhitening_bitmap(Bitmap bitmap, float alpha);

    private static native boolean nativeSkinWhitening(long iBitmap, float alpha);

    private static native boolean nativeAdjustSkin(long bitmap, long iFaceData,
                                                   float alpha);

    private static native boolean nativeAdjustSkin_bitmap(Bitmap bitmap, long iFaceData,
                                                          float alpha);
}
