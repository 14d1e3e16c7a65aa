/*
 * Builds the intent that opens CloudBeautifyActivity from a selection of photos, and paints a
 * white backdrop under PNG thumbnails. buildBeautifyIntent narrows the list to legal images, shows
 * toasts for skipped illegal or video items, and returns an intent only for 1 to 9 images.
 * ThumbnailTarget calls drawBackgroundForPng on each loaded bitmap before caching it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.cloudBeauty.CloudBeautifyActivity;

import java.util.ArrayList;

public class BeautifyIntentHelper {

    /**
     * 针对传入的列表执行过滤操作
     *
     * @param context Context
     * @param photos  列表
     * @return 如果有可以美化的照片，则生成 Intent，否则 intent 为空
     */
    public static Intent buildBeautifyIntent(Context context, ArrayList<PhotoItem> photos) {
        // Stays null on every path that does not launch, including null or empty input.
        Intent cloudBeautyIntent = null;
        if (photos != null && !photos.isEmpty()) {
            ArrayList<PhotoItem> availables = new ArrayList<>();
            boolean containVideo = false;
            boolean containIlleage = false;
            for (PhotoItem photo : photos) {
                // Items whose type is not 1 are skipped without any toast.
                if (photo.getType() == 1) {
                    Media media = photo.getFeed().getMedia();
                    // The illegal check comes first, so an illegal video counts as illegal, not as
                    // a video.
                    if (media.isIlleagle()) {//非法文件
                        containIlleage = true;
                    } else if (media.getType() == 1) {
                        availables.add(photo);
                    } else {//视频文件
                        containVideo = true;
                    }
                }
            }
            if (containIlleage) {
                ToastUtils.showShortToast(R.string.mtdiay_illeagle_notify);
            }
            if (!availables.isEmpty()) {
                if (containVideo) {
                    ToastUtils.showShortToast(R.string.mtdiay_beauty_notify_contain_video);
                }
                // Example: 12 images return null with no toast about the count, while 9 images go
                // on to build the intent.
                if (availables.size() < 1 || availables.size() > 9) {
                    return cloudBeautyIntent;
                }
                EventReporter.reportSelectBeautify();
                cloudBeautyIntent = new Intent(context, CloudBeautifyActivity.class);
                cloudBeautyIntent.putParcelableArrayListExtra("extra", availables);
            } else {
                if (containVideo) {
                    ToastUtils.showShortToast(R.string.mtdiay_beauty_notify_all_video);
                }
                return cloudBeautyIntent;
            }
        }
        return cloudBeautyIntent;
    }

    /**
     * 针对 png 图片特殊处理
     *
     * @param bitmap 绘制的目标
     */
    public static void drawBackgroundForPng(Media media, Bitmap bitmap) {
        final String path = media.getFilename();
        // The name is lower-cased first, so "PNG" also matches; the test has no dot, so any name
        // ending in "png" counts.
        if (!TextUtils.isEmpty(path) && path.toLowerCase().endsWith("png")) {
            final Canvas c = new Canvas(bitmap);
            // DST_OVER draws white only behind existing pixels, so transparent areas turn white
            // and opaque pixels stay. The bitmap is changed in place, so it must be mutable for
            // Canvas to accept it.
            c.drawColor(Color.WHITE, PorterDuff.Mode.DST_OVER);
        }
    }
}
