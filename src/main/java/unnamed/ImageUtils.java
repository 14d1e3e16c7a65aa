/*
 * Decodes image files at reduced size, scales bitmaps to fit a box while keeping the aspect ratio,
 * and writes bitmaps to files. The bitmap methods first reject null or recycled input: scaleBitmap
 * returns it unchanged and saveBitmap returns false.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 按采样率解码图片，使宽高都接近不超过给定的大小，用来节省内存。
     * 文件不存在或不是图片时返回null。
     */
    public static Bitmap decodeSampledBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only width and height and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // A size of zero or less means the path is missing or is not a decodable image.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubling stops before either side would drop below its limit: 4000x3000 into 1000x1000
        // accepts 2 (2000x1500) but rejects 4 (height 750), so sampleSize is 2.
        while (opts.outWidth / (sampleSize * 2) >= maxWidth && opts.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * 等比缩放到给定的宽高之内。
     *
     * @param enlarge       小于给定大小时是否放大
     * @param recycleSource 生成新图后是否回收原图
     */
    public static Bitmap scaleBitmap(Bitmap src, float maxWidth, float maxHeight, boolean enlarge, boolean recycleSource) {
        if (!isValidBitmap(src)) {
            return src;
        }
        // The smaller ratio keeps the aspect and fits both sides: 800x600 into 400x400 gives
        // min(0.5, 0.667) = 0.5, so the result is 400x300.
        float scale = Math.min(maxWidth / src.getWidth(), maxHeight / src.getHeight());
        // A bitmap that already fits is returned as is unless enlarge is set.
        if (scale >= 1.0F && !enlarge) {
            return src;
        }
        // At least 1 px per side, because createScaledBitmap rejects a zero size.
        int width = Math.max(1, Math.round(src.getWidth() * scale));
        int height = Math.max(1, Math.round(src.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, true);
        // createScaledBitmap can return the source itself when the size is unchanged, and
        // recycling it then would destroy the result.
        if (recycleSource && scaled != src) {
            src.recycle();
        }
        return scaled;
    }

    /**
     * 不为空且没有被回收
     */
    public static boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * 保存图片到文件，目录不存在时创建。成功返回true
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (!isValidBitmap(bitmap) || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // If mkdirs fails, the problem shows up as the FileNotFoundException caught below.
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100; PNG ignores the quality value.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
