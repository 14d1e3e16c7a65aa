/*
 * Builds the ordered share-target lists, opens the share sheet for a photo selection, reports
 * counts for the last selection and prepares a share folder on external storage. showShareDialog
 * filters and caps the selection and stores it in the static selectedPhotos. It then creates a
 * ShareDialog3 either for one media item or for the joined ids of all items, and
 * trackSelectedPhotos later reads the stored list. All path helpers point into one folder, which
 * gets a .nomedia marker when it is first created.
 */
package unnamed;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.bean.PhotoItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ShareUtils {

    /**
     * The last selection accepted by showShareDialog; null until a sheet has been opened, and
     * replaced on each successful call.
     */
    private static List<PhotoItem> selectedPhotos = null;

    /**
     * Creates the directory and any missing parents; the .nomedia marker is written only when
     * mkdirs succeeds, so an existing folder is left as is, and the File is returned whether or
     * not creation worked.
     */
    public static File ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            boolean success = dir.mkdirs();
            if (success) createNoMediaFile(path);
        }
        return dir;
    }

    /**
     * Six fixed targets with QQ before qzone and no instagram or link entry, unlike the two
     * builders below.
     */
    public static List<ShareTarget> getDefaultTargets() {
        final List<ShareTarget> targets = new ArrayList<>();
        targets.add(new ShareTarget("weixincircle", R.string.save_share__weixin_timeline,
                R.drawable.cloudphotos_btn_shareicon_wechat_friend));
        targets.add(new ShareTarget("weixin", R.string.save_share__weixin,
                R.drawable.cloudphotos_btn_shareicon_wechat));
        targets.add(new ShareTarget("qq_friend", R.string.save_share__qq,
                R.drawable.cloudphotos_btn_shareicon_qq));
        targets.add(new ShareTarget("qqzone", R.string.save_share__qzone, R.drawable.cloudphotos_common__drawable_btn_shareicon_qzone));
        targets.add(new ShareTarget("sina", R.string.save_share__sina,
                R.drawable.cloudphotos_btn_shareicon_sina));
        targets.add(new ShareTarget("facebook", R.string.save_share__facebook,
                R.drawable.cloudphotos_btn_shareicon_facebook));
        return targets;
    }

    /**
     * Language value 1 picks the weixincircle-first order and any other value puts facebook first;
     * an empty or null mediaId, meaning one media item, also adds the instagram entry.
     */
    public static List<ShareTarget> getShareTargets(boolean onePic, String mediaId){
        final List<ShareTarget> targets;
        int language = AppConfig.getInstance().getAppLanguage(true);
        if(1 == language){
            targets = buildShareTargets(onePic, TextUtils.isEmpty(mediaId));
        }else {
            targets = buildTargetsFacebookFirst(onePic, TextUtils.isEmpty(mediaId));
        }
        return targets;
    }

    /**
     * The link entry is always added last, which ShareDialog3 relies on to spot a link tap by its
     * position. Example: showInstagram true gives eight entries with instagram at index 6 and link
     * at 7; false gives seven with link at 6.
     */
    public static List<ShareTarget> buildShareTargets(boolean showOnePic, boolean showInstagram) {
        //分享时顺序为朋友圈、微信、微博、qqzone、qq朋友、Facebook
        final List<ShareTarget> targets = new ArrayList<>();
        targets.add(new ShareTarget("weixincircle", R.string.save_share__weixin_timeline,
                R.drawable.cloudphotos_btn_shareicon_wechat_friend));
        targets.add(new ShareTarget("weixin", R.string.save_share__weixin,
                R.drawable.cloudphotos_btn_shareicon_wechat));
        targets.add(new ShareTarget("sina", R.string.save_share__sina,
                R.drawable.cloudphotos_btn_shareicon_sina));
        targets.add(new ShareTarget("qqzone", R.string.save_share__qzone, R.drawable.cloudphotos_common__drawable_btn_shareicon_qzone));
        targets.add(new ShareTarget("qq_friend", R.string.save_share__qq,
                R.drawable.cloudphotos_btn_shareicon_qq));
        targets.add(new ShareTarget("facebook", R.string.save_share__facebook,
                R.drawable.cloudphotos_btn_shareicon_facebook));
        if (showInstagram) {
            targets.add(new ShareTarget("instagram", R.string.mtdiary_share_instagram,
                    R.drawable.cloudphotos_btn_shareicon_instagram));
        }
        targets.add(new ShareTarget("link", R.string.mtdiary_share_generate_link,
                R.drawable.mtdiary_share_generage_link));
        return targets;
    }

    /**
     * Returns false and opens nothing on a null or empty list, no network, more than 20 photos
     * (after a toast) or nothing left after filtering.
     */
    public static boolean showShareDialog(CpBaseActivity activity, List<PhotoItem> photos,
            IntResultCallback callback) {
        if (photos == null || photos.isEmpty()) {
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return false;
        }

        // The selection events are reported before the size cap is checked, so an oversized
        // selection that is rejected is still counted.
        StatReporter.reportSelectShare();
        EventReporter.reportSelectShare();

        if (photos.size() > 20) {
            ToastUtils.showShortToast(R.string.mtdiary_share_number_exceed_notify);
            return false;
        }
        // Filtering a copy leaves the caller's list unchanged; the filtered copy is what gets
        // stored and shared.
        final List<PhotoItem> copy = new ArrayList<>(photos);
        PhotoItem.removeIlleagleItems(copy);
        if (copy.isEmpty()) return false;

        selectedPhotos = copy;
        final View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Only a single item whose media type is 1 gets the single-media sheet, with a count of 1
        // in the title; a single item of any other type goes to the joined-ids branch. Example:
        // three items give a title formatted with the user's name and 3.
        if (copy.size() == 1 && copy.get(0).getFeed().getMedia().getType() == 1) {
            final String shareTitle = activity.getString(R.string.mtdiary_share_default_text,
                    UserCache.getUser().getName(), 1);
            final ShareDialog3 dialog = new ShareDialog3(activity,
                    copy.get(0).getFeed().getMedia(),
                    null,
                    shareTitle,
                    callback);
            dialog.showAtLocation(content, Gravity.CENTER, 0, 0);
        } else {
            final String shareTitle = activity.getString(R.string.mtdiary_share_default_text,
                    UserCache.getUser().getName(), copy.size());
            final ShareDialog3 dialog = new ShareDialog3(activity,
                    null,
                    CloudPhotoUtils.joinMediaIds(copy),
                    shareTitle,
                    callback);
            dialog.showAtLocation(content, Gravity.CENTER, 0, 0);
        }
        return true;
    }

    /**
     * Same entries as buildShareTargets, but with facebook first; link is again last, after the
     * optional instagram.
     */
    public static List<ShareTarget> buildTargetsFacebookFirst(boolean showOnePic , boolean showInstagram) {
        //分享时fb排在第一位，其后顺序不变
        final List<ShareTarget> targets = new ArrayList<>();
        targets.add(new ShareTarget("facebook", R.string.save_share__facebook,
                R.drawable.cloudphotos_btn_shareicon_facebook));
        targets.add(new ShareTarget("weixincircle", R.string.save_share__weixin_timeline,
                R.drawable.cloudphotos_btn_shareicon_wechat_friend));
        targets.add(new ShareTarget("weixin", R.string.save_share__weixin,
                R.drawable.cloudphotos_btn_shareicon_wechat));
        targets.add(new ShareTarget("sina", R.string.save_share__sina,
                R.drawable.cloudphotos_btn_shareicon_sina));
        targets.add(new ShareTarget("qqzone", R.string.save_share__qzone, R.drawable.cloudphotos_common__drawable_btn_shareicon_qzone));
        targets.add(new ShareTarget("qq_friend", R.string.save_share__qq,
                R.drawable.cloudphotos_btn_shareicon_qq));
        if (showInstagram) {
            targets.add(new ShareTarget("instagram", R.string.mtdiary_share_instagram,
                    R.drawable.cloudphotos_btn_shareicon_instagram));
        }
        targets.add(new ShareTarget("link", R.string.mtdiary_share_generate_link,
                R.drawable.mtdiary_share_generage_link));
        return targets;
    }

    /**
     * Counts only items of type 1 in the stored selection: media type 1 adds to photoCount, any
     * other media type to videoCount, and a zero count is not reported. Example: media types 1, 1
     * and 2 report 2 pictures and 1 video.
     */
    public static void trackSelectedPhotos() {
        if (selectedPhotos == null || selectedPhotos.isEmpty()) {
            return;
        }
        int videoCount = 0;
        int photoCount = 0;
        for (PhotoItem item : selectedPhotos) {
            if (item.getType() != 1) continue;
            if (item.getFeed().getMedia().getType() == 1) {
                photoCount++;
            } else {
                videoCount++;
            }
        }
        if (photoCount != 0) {
            EventReporter.reportSharePicNumber(photoCount);
        }
        if (videoCount != 0) {
            EventReporter.reportShareVideoNumber(videoCount);
        }

    }

    /**
     * Creates an empty .nomedia file in the folder if it is absent; an IOException is printed and
     * ignored.
     */
    public static void createNoMediaFile(String path) {
        File noMedia = new File(path + File.separator + ".nomedia");
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fixed file name, so each call points at the same file and a new image overwrites the
     * previous one.
     */
    public static String getTempImagePath() {
        String dir = StorageUtil.getExternalStoragePath() + File.separator + "AcmeDiaryShareFolder";
        ShareUtils.ensureDirectory(dir);
        return dir + File.separator + "AcmeDiaryShareTempImage.jpg";
    }

    /**
     * A fresh UUID name on each call, so earlier images are not overwritten.
     */
    public static String getRandomImagePath() {
        String dir = StorageUtil.getExternalStoragePath() + File.separator + "AcmeDiaryShareFolder";
        ShareUtils.ensureDirectory(dir);
        return dir + File.separator + UUID.randomUUID().toString() + ".jpg";
    }

    /**
     * Fixed name in the same folder, so it is overwritten just like the temp image.
     */
    public static String getDefaultImagePath() {
        String dir = StorageUtil.getExternalStoragePath() + File.separator + "AcmeDiaryShareFolder";
        ShareUtils.ensureDirectory(dir);
        return dir + File.separator + "AcmeDiaryDefaultShareImage.jpg";
    }

    public static String getDefaultQqIconPath() {
        String dir = StorageUtil.getExternalStoragePath() + File.separator + "AcmeDiaryShareFolder";
        ShareUtils.ensureDirectory(dir);
        return dir + File.separator + "AcmeDiaryDefaultQQShareIcon01.jpg";
    }
}
