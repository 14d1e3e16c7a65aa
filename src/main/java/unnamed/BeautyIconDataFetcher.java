/*
 * Builds a badged thumbnail for Glide. CloudPhotoModelLoader creates one fetcher per request with
 * the target width and height. loadData reads the first path, cuts off one of two suffix markers
 * to get the image URL, and loads that URL through Glide synchronously at that size. The bitmap is
 * painted onto a new ARGB canvas, either as three offset, partly transparent copies or as one full
 * copy depending on the marker. A badge drawable is stamped at the bottom-left, and the result
 * comes back as an in-memory PNG stream. Unusable input yields null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.renvozo.cloudphotos.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 产生云相册美颜过的图片图标数据
 *
 */
public class BeautyIconDataFetcher implements DataFetcher<InputStream> {
    /**
     * Marker ending a path that selects a single full-size copy; it is removed from the path
     * before the URL is loaded.
     */
    private static final String BEAUTY_MODE_SUFFIX = "onlyBeautyPhoto";
    /**
     * Marker ending a path that selects the three-layer stacked drawing; loadStream tests it
     * first.
     */
    private static final String BEAUTY_GLIDE_SUFFIX = "glideSuffix";
    private final Context context;
    private final List<String> paths;
    private final int width, height;

    public BeautyIconDataFetcher(Context context,
            List<String> paths,
            int width, int height) {
        super();
        this.context = context;
        this.paths = paths;
        this.width = width;
        this.height = height;
    }

    public InputStream toStream(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return new ByteArrayInputStream(bos.toByteArray());
    }

    @Override
    public InputStream loadData(Priority priority) throws InterruptedException,
            ExecutionException {
        return loadStream(priority);
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
    }

    public InputStream loadStream(Priority priority)
            throws InterruptedException, ExecutionException {
        // Only the first path is loaded; a null or empty list, or an empty first path, gives null.
        if (paths == null || paths.isEmpty() || TextUtils.isEmpty(paths.get(0))) {
            return null;
        }

        String path = paths.get(0);
        boolean drawLayers;
        if (path.endsWith(BEAUTY_GLIDE_SUFFIX)) {
            drawLayers = true;
        } else if (path.endsWith(BEAUTY_MODE_SUFFIX)) {
            drawLayers = false;
        } else {
            // A path with neither marker is not handled and gives null.
            return null;
        }

        String url;
        if (drawLayers) {
            url = path.substring(0, path.length() - BEAUTY_GLIDE_SUFFIX.length());
        } else {
            url = path.substring(0, path.length() - BEAUTY_MODE_SUFFIX.length());
        }
        // get() blocks until Glide has decoded the bitmap at width by height; its
        // InterruptedException or ExecutionException reaches the caller of loadData.
        Bitmap bitmap = Glide.with(context)
                .load(url)
                .asBitmap()
                .into(width, height)
                .get();

        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (drawLayers) {
            // For a 100 by 100 target the rectangles are (18,0,82,84), (8,8,92,92) and
            // (0,16,100,100); drawn back to front at alpha 200, 220 and 255, the opaque full-width
            // copy ends on top at the bottom.
            RectF rect1 = new RectF(18, 0, width - 18, height - 16);
            RectF rect2 = new RectF(8, 8, width - 8, height - 8);
            RectF rect3 = new RectF(0, 16, width, height);
            paint.setAlpha(200);
            canvas.drawBitmap(bitmap, null, rect1, paint);
            paint.setAlpha(220);
            canvas.drawBitmap(bitmap, null, rect2, paint);
            paint.setAlpha(255);
            canvas.drawBitmap(bitmap, null, rect3, paint);
        } else {
            RectF rect = new RectF(0, 0, width, height);
            canvas.drawBitmap(bitmap, null, rect, paint);
        }
        Bitmap beautyBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.mtdiary_home_cloud_beauty_icon);
        // The badge is drawn at x 0 with its bottom on the canvas bottom; the paint's alpha is 255
        // here in both branches.
        canvas.drawBitmap(beautyBitmap, 0, height - beautyBitmap.getHeight(), paint);
        return toStream(result);
    }

    @Override
    public String getId() {
        // The cache key joins all paths with their markers, so one URL with either marker is
        // cached separately; e.g. ["a", "b"] gives "ab".
        StringBuilder sb = new StringBuilder();
        for (String path : paths) {
            sb.append(path);
        }
        return sb.toString();
    }
}
