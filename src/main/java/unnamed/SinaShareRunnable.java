/*
 * Builds the Weibo share parameters from a ShareHelper's fields and sends them to the Weibo
 * platform, on whatever thread AsyncExecutors runs it.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.renvozo.cloudphotos.R;
import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.libmtsns.framwork.ShareManager;

class SinaShareRunnable implements Runnable {
    final ShareHelper helper;
    final boolean sso;

    SinaShareRunnable(ShareHelper helper, boolean sso) {
        this.helper = helper;
        this.sso = sso;
    }

    @Override
    public void run() {
        // An empty link also ends the run here, before any bitmap is decoded.
        if (sso || TextUtils.isEmpty(helper.shareLink)) {
            return;
        }
        ShareMultiMediaParams params = new ShareMultiMediaParams();
        if (!TextUtils.isEmpty(helper.shareTitle)) {
            params.title = helper.shareTitle;
        }
        if (!TextUtils.isEmpty(helper.shareContent)) {
            params.text = helper.shareContent;
        }
        params.title = helper.shareTitle;
        // The thumbnail uses the same drawable that prepareShareIcon writes to the icon file.
        params.thumbImage = BitmapFactory.decodeResource(helper.activity.getResources(), R.drawable.cloudphotos_ic_launcher_share);
        params.mediaUrl = helper.shareLink;
        params.showUninstalledToast = false;
        PlatformWeiboSSOShare sinaWeiboShare = (PlatformWeiboSSOShare) ShareManager.getPlatform(helper.activity,
                PlatformWeiboSSOShare.class);
        // Share results go to the listener the ShareHelper was built with.
        sinaWeiboShare.setPlatformActionListener(helper.listener);
        sinaWeiboShare.doAction(params);
    }
}
