/*
 * Shares a fixed link, with a title, text and icon, to the social platform named by a key. share
 * stores the key and dispatchShare picks the matching platform method. QQ, Qzone and Weixin shares
 * run at once on the caller's thread, while Weibo and Facebook run through AsyncExecutors via
 * runnables that read this object's fields. The constructor loads the title and text from
 * resources and writes a PNG share icon to app storage, which the QQ and Qzone shares pass by file
 * path.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.renvozo.cloudphotos.R;
import com.renvozo.libmtsns.Facebook.PlatformFacebookSSOShare;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.framwork.ShareManager;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ShareHelper {

    public static final String TAG = ShareHelper.class.getSimpleName();
    /**
     * Both strings start empty and are replaced from string resources in the constructor;
     * SinaShareRunnable reads them directly.
     */
    String shareContent = "";
    String shareTitle = "";

    /**
     * The link every platform share sends; each share method except SMS skips the share when this
     * is empty.
     */
    String shareLink = "http://diary.photoapp.example/";

    /**
     * The last key passed to share; dispatchShare reads it from here.
     */
    private String platformName = "";
    private File shareIconFile;
    private String shareExtra = null;
    Activity activity;
    PlatformActionListener listener;

    public ShareHelper(Activity activity, PlatformActionListener listener) {
        this.activity = activity;
        this.listener = listener;

        this.shareContent = activity.getString(R.string.mtdiary_capacity_share_content);
        this.shareTitle = activity.getString(R.string.mtdiay_capacity_share_default_title);

        // Must run after activity is set, because it reads the activity's storage directories and
        // resources.
        prepareShareIcon();
    }

    private void shareQQ(int type) {

        Platform qqShare = ShareManager.getPlatform(activity, PlatformTencent.class);
        // Share results are delivered to the listener given at construction; every platform method
        // sets it this way.
        qqShare.setPlatformActionListener(listener);

        if (!TextUtils.isEmpty(shareLink)) {

            NewsShareParams params = new NewsShareParams();
            // Relies on the icon file that prepareShareIcon wrote.
            params.imagePath = shareIconFile.getAbsolutePath();
            params.targetUrl = shareLink;
            if (!TextUtils.isEmpty(shareTitle)) {
                params.title = shareTitle;
            } else {
                // An empty title falls back to the default share title string.
                params.title = activity.getString(R.string.save_share__default_title);
            }
            if (!TextUtils.isEmpty(shareExtra)) {
                params.summary = shareExtra;
            }
            // dispatchShare passes 1 for the qq_friend key.
            params.shareType = type;
            params.showUi = false;
            qqShare.doAction(params);
        }
    }

    /**
     * Weibo runs through AsyncExecutors; in SinaShareRunnable the sso=true path returns without
     * sharing.
     */
    private void shareSinaWeibo(final boolean sso) {
        AsyncExecutors.execute2(new SinaShareRunnable(this, sso));
    }

    private void shareWeixin(boolean timeline) {
        Platform weixinShare = ShareManager.getPlatform(activity,
                PlatformWeixin.class);
        weixinShare.setPlatformActionListener(listener);

        if (!TextUtils.isEmpty(shareLink)) {

            ShareWebpageParams params = new ShareWebpageParams();
            // The thumbnail is decoded from resources again on every Weixin share.
            params.thumbBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cloudphotos_ic_launcher_web);
            params.showToast = false;
            if (!TextUtils.isEmpty(shareTitle)) {
                params.text = shareTitle;
            }
            if (timeline) {
                params.isTimeline = true;
            }
            params.webpageUrl = shareLink;
            weixinShare.doAction(params);
        }
    }

    /**
     * Package-visible so FacebookShareRunnable can call it through AsyncExecutors.
     */
    final void shareFacebook() {
        PlatformFacebookSSOShare facebookShare = (PlatformFacebookSSOShare) ShareManager.getPlatform(
                activity, PlatformFacebookSSOShare.class);
        facebookShare.setPlatformActionListener(listener);

        if (!TextUtils.isEmpty(shareLink)) {
            String imageUrl = "http://img1.photodata.example/diary/logo_140.png";
            LinkShareParams params = new LinkShareParams();
            params.imageUrl = imageUrl;
            // The title is set only together with non-empty content, so an empty shareContent
            // leaves both unset.
            if (!TextUtils.isEmpty(shareContent)) {
                params.text = shareContent;
                params.title = shareTitle;
            }
            if (!TextUtils.isEmpty(shareExtra)) {
                params.description = shareExtra;
            }
            params.linkUrl = shareLink;
            params.showToastWhenUninstalled = false;
            facebookShare.doAction(params);
        }
    }

    private void shareQzone() {
        Platform qqShare = ShareManager.getPlatform(activity,
                PlatformTencent.class);
        qqShare.setPlatformActionListener(listener);

        if (!TextUtils.isEmpty(shareLink)) {
            MultiImageShareParams params = new MultiImageShareParams();
            params.targetUrl = shareLink;
            // Qzone takes a list of images; here it holds only the share icon path.
            ArrayList<String> imageList = new ArrayList<String>();
            imageList.add(shareIconFile.getAbsolutePath());
            params.imageList = imageList;
            if (!TextUtils.isEmpty(shareTitle)) {
                params.title = shareTitle;
            } else {
                params.title = activity.getString(R.string.save_share__default_title);
            }
            if (!TextUtils.isEmpty(shareExtra)) {
                params.summary = shareExtra;
            }
            params.autoShare = false;
            qqShare.doAction(params);
        }
    }

    /**
     * Creates the icon file path once, in external app storage or in internal storage when
     * external storage is missing. It writes the launcher share bitmap as a PNG only if the file
     * does not exist yet, so later calls reuse the file.
     */
    public void prepareShareIcon() {
        if (shareIconFile == null && activity != null) {
            File savedir = activity.getExternalFilesDir(null);
            if (savedir == null) {
                savedir = activity.getFilesDir();
            }
            // mkdirs ensures the directory exists before the file is opened for writing.
            savedir.mkdirs();
            shareIconFile = new File(savedir, "shareIcon.png");
        }
        if (!shareIconFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cloudphotos_ic_launcher_share);
            try {
                FileOutputStream outStream = new FileOutputStream(shareIconFile);
                // The quality value 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
                outStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The bitmap is recycled whether or not the write succeeded, since it is needed
                // only for this write.
                bitmap.recycle();
            }
        }
    }

    /**
     * The key is stored first because dispatchShare reads the field, not a parameter.
     */
    public void share(String platformName) {
        this.platformName = platformName;
        dispatchShare();
    }

    private void dispatchShare() {
        // Example: sina_weiyou calls shareSinaWeibo(true) and sina calls it with false; a key that
        // matches no branch does nothing.
        if ("sina_weiyou".equals(platformName)) {
            shareSinaWeibo(true);
        } else if ("sina".equals(platformName)) {
            shareSinaWeibo(false);
        } else if ("qq_friend".equals(platformName)) {
            shareQQ(1);
        } else if ("qqzone".equals(platformName)) {
            shareQzone();
        } else if ("weixincircle".equals(platformName)) {
            shareWeixin(true);
        } else if ("weixin".equals(platformName)) {
            shareWeixin(false);
        } else if ("facebook".equals(platformName)) {
            AsyncExecutors.execute2(new FacebookShareRunnable(this));
        } else if ("sms".equals(platformName)) {
            // SMS opens the contact picker; the picked contact comes back to the activity's
            // onActivityResult with request code 10000.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            activity.startActivityForResult(intent, 10000);
        }
    }
}
