/*
 * Static helpers for sharing code: reading the last segment of a class's package, checking whether
 * an app is installed, looking up a string resource by name, making a thumbnail from an image
 * file, and compressing a bitmap to PNG or JPEG bytes. The bitmap methods manage memory
 * themselves: extractThumbNail recycles each intermediate bitmap it replaces, and the byte-array
 * methods recycle their input only when asked, after compressing it. The caller owns any bitmap
 * that is returned.
 */
package com.renvozo.libmtsns.framwork.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * SNS 工具方法
 */
public class SnsUtil {

    /**
     * 类所在包名的最后一段，例如 com.renvozo.libmtsns.Weixin.PlatformWeixin 返回 Weixin
     */
    public static String getLastPackageName(Class<?> clazz) {
        // A class in the default package may have no Package object; that case returns null
        // instead of throwing.
        if (clazz == null || clazz.getPackage() == null)
            return null;
        String pack = clazz.getPackage().getName();
        // With no dot in the name, lastIndexOf gives -1, so the whole package name is returned.
        return pack.substring(pack.lastIndexOf('.') + 1);
    }

    public static boolean isAvailableBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * 应用是否已安装
     *
     * @return 1：已安装 0：未安装
     */
    public static int installed(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException when the package is not installed, so
        // reaching the next line means it is.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getApkPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 按资源名取字符串，找不到时返回空串
     */
    public static String getStringByName(Context context, String name) {
        // getIdentifier returns 0 when no string of that name exists, and the ternary maps that
        // case to an empty string.
        int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return resId == 0 ? "" : context.getString(resId);
    }

    /**
     * 从图片文件生成不超过 width x height 的缩略图
     *
     * @param crop   是否裁剪成 width x height
     * @param filter 缩放时是否过滤
     */
    public static Bitmap extractThumbNail(String path, int height, int width, boolean crop, boolean filter) {
        if (path == null || height <= 0 || width <= 0)
            return null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image bounds into outWidth and outHeight, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
            return null;

        double scaleX = options.outWidth * 1.0 / width;
        double scaleY = options.outHeight * 1.0 / height;
        // Cropping scales by the smaller ratio so that both sides still cover the target; fitting
        // uses the larger ratio so that both sides fit inside it. Example, 1000x500 to 200x200:
        // the ratios are 5 and 2.5. Fitting gives scale 5 and a 200x100 result. Cropping gives
        // scale 2.5 and sample size 2; if the decode returns 500x250, the scaled size is 500*2/2.5
        // = 400 by 200, and the crop then takes 200x200 at x=100.
        double scale = crop ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        options.inSampleSize = scale > 1 ? (int) scale : 1;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null)
            return null;

        // After the decode, outWidth and outHeight are the sampled size; the scale applies to the full size.
        int newWidth = (int) Math.max(1, options.outWidth * options.inSampleSize / scale);
        int newHeight = (int) Math.max(1, options.outHeight * options.inSampleSize / scale);
        // An image already no larger than the target keeps its decoded size, so it is never
        // enlarged.
        if (scale <= 1) {
            newWidth = bitmap.getWidth();
            newHeight = bitmap.getHeight();
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, filter);
        // createScaledBitmap can hand back the source itself when the size is unchanged; recycling
        // it then would destroy the result.
        if (scaled != bitmap)
            bitmap.recycle();

        if (crop && (scaled.getWidth() > width || scaled.getHeight() > height)) {
            int x = Math.max(0, (scaled.getWidth() - width) / 2);
            int y = Math.max(0, (scaled.getHeight() - height) / 2);
            // Math.min keeps the crop inside the bitmap when only one side is larger than the
            // target.
            Bitmap cropped = Bitmap.createBitmap(scaled, x, y, Math.min(width, scaled.getWidth()), Math.min(height, scaled.getHeight()));
            if (cropped != scaled)
                scaled.recycle();
            return cropped;
        }
        return scaled;
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        if (bmp == null)
            return null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle)
            bmp.recycle();
        return output.toByteArray();
    }

    /**
     * 压缩为 JPEG，质量从 quality 逐步降低，直到不超过 maxSize 字节（maxSize <= 0 时不限制）
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, int maxSize, int quality) {
        if (bmp == null)
            return null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // The quality drops by 10 for each pass until the output fits or the quality is 10 or
        // lower; a start of 95 tries 85, 75 and so on down to 5. The last result can still be
        // larger than maxSize.
        while (maxSize > 0 && output.size() > maxSize && quality > 10) {
            quality -= 10;
            // reset discards the previous attempt so that the stream holds only the latest
            // encoding.
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        if (needRecycle)
            bmp.recycle();
        return output.toByteArray();
    }

    public static void SafeRelease(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }
}
