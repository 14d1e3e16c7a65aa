/*
 * Helpers for the photo screens that format second-based timestamps as dates, join media ids into
 * a comma list and start video playback. Playback runs from playVideo through a network check,
 * then either straight to openVideoIntent on Wi-Fi or to a confirm dialog whose positive listener
 * calls openVideoIntent. The date formatter is one lazily built static that every formatTime call
 * shares.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.bean.PhotoItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CloudPhotoUtils {
    private static SimpleDateFormat dateFormat = null;

    /**
     * @param time 秒
     */
    public static String formatTime(long time) {
        Date d = new Date();// 创建一个日期对象
        // Input is seconds and Date wants milliseconds, so 90 becomes 90000.
        d.setTime(time * 1000);
        initDateFormat();
        return dateFormat.format(d);
    }

    public static String joinMediaIds(List<PhotoItem> photoItems) {
        StringBuilder ids = new StringBuilder();
        for (PhotoItem p : photoItems) {
            // Every item must have a feed with a media object; ids are joined in list order, so
            // ids 3 and 7 give "3,7," before the trim below.
            ids.append(p.getFeed().getMedia().getId()).append(",");
        }
        // drop the trailing separator, if any
        if (ids.length() > 0) {
            ids.deleteCharAt(ids.length() - 1);
        }
        // An empty list yields an empty string.
        return ids.toString();
    }

    private static void initDateFormat() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Dates are always rendered in GMT+08:00 rather than the device zone, so a timestamp
            // gives the same day on every device.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        }
    }

    public static void playVideo(Context context, Media media) {
        // With no network this returns silently, with no message.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if (NetworkUtil.isWifiConnected(context)) {
            openVideoIntent(context, media);
        } else {
            // Off Wi-Fi the user is asked first: the positive button runs PlayVideoListener and
            // the negative runs PlayVideoCancelListener; back cancels the dialog but a touch
            // outside does not.
            AlertDialogBuilder builder = new AlertDialogBuilder(context);
            builder.setMessage(R.string.mtdiay_play_video_notify_msg);
            builder.setPositiveButton(R.string.mtdiay_play_video_notify_positive, new PlayVideoListener(context, media));
            builder.setNegativeButton(R.string.mtdiary_play_video_notify_negative, new PlayVideoCancelListener());
            builder.setCancelable(true);
            builder.setCanceledOnTouchOutside(false);
            builder.create().show();
        }
    }

    static void openVideoIntent(Context context, Media media) {
        // Files that DownloadUtils.isMovFile accepts get a toast and no intent is built.
        if (DownloadUtils.isMovFile(media.getFilename())) {
            ToastUtils.showShortToast(R.string.cloudphotos_video_format_not_support);
        } else {
            Intent it = new Intent(Intent.ACTION_VIEW);
            String path = media.getFilename();
            String fileType;
            // The extension match ignores case, so "CLIP.MP4" maps to video/mp4; any other
            // extension gets the same toast and no intent.
            if (path.toLowerCase().endsWith(".mp4")) {
                fileType = "mp4";
            } else if (path.toLowerCase().endsWith(".3gp")) {
                fileType = "3gpp";
            } else if (path.toLowerCase().endsWith(".wmv")) {
                fileType = "x-ms-wmv";
            } else if (path.toLowerCase().endsWith(".mkv")) {
                fileType = "x-matroska";
            } else {
                ToastUtils.showShortToast(R.string.cloudphotos_video_format_not_support);
                return;
            }
            if (path.startsWith("http://") || path.startsWith("https://")) {
                it.setDataAndType(Uri.parse(path), "video/" + fileType);
            } else {
                it.setDataAndType(Uri.parse("file://" + path), "video/" + fileType);
            }
            context.startActivity(it);
        }
    }

}
