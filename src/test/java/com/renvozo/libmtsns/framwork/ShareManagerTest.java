package com.renvozo.libmtsns.framwork;

import static org.junit.Assert.assertEquals;
import android.app.Activity;
import android.graphics.Bitmap;

import com.renvozo.libmtsns.Facebook.PlatformFacebookSSOShare;
import com.renvozo.libmtsns.Instagram.PlatformInstagram;
import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LinkShareParams;
import unnamed.MultiImageShareParams;
import unnamed.NewsShareParams;
import unnamed.ShareDialog3Test;
import unnamed.ShareImageParams;
import unnamed.ShareWebpageParams;

/**
 * Sharing through ShareManager as the app's share helper calls it (getPlatform, the listener, doAction with the
 * helper's parameters): none of the apps is installed here, and each platform answers with its own error result.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    @Test
    public void aShareToAnAppThatIsNotInstalledReachesTheListener() throws Exception {
        ShareDialog3Test.phoneWithoutPlayServices();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onStatus(Platform platform, int action, ResultMsg msg, Object... ext) {
                results.add(platform.getClass().getSimpleName() + " " + msg.getResultCode() + " " + msg.getResultStr());
            }
        };
        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        File image = new File(activity.getCacheDir(), "share.jpg");
        FileOutputStream out = new FileOutputStream(image);
        icon.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        String link = "http://127.0.0.1/s/1";

        Platform weixin = ShareManager.getPlatform(activity, PlatformWeixin.class);
        weixin.setPlatformActionListener(listener);
        ShareWebpageParams web = new ShareWebpageParams();
        web.thumbBitmap = icon;
        web.showToast = false;
        web.text = "photos";
        web.isTimeline = true;
        web.webpageUrl = link;
        weixin.doAction(web);

        Platform qq = ShareManager.getPlatform(activity, PlatformTencent.class);
        qq.setPlatformActionListener(listener);
        NewsShareParams news = new NewsShareParams();
        news.imagePath = image.getPath();
        news.targetUrl = link;
        news.title = "photos";
        news.shareType = 1;
        news.showUi = false;
        qq.doAction(news);
        MultiImageShareParams qzone = new MultiImageShareParams();
        qzone.targetUrl = link;
        qzone.imageList = new ArrayList<>();
        qzone.imageList.add(image.getPath());
        qzone.title = "photos";
        qzone.autoShare = false;
        qq.doAction(qzone);

        Platform weibo = ShareManager.getPlatform(activity, PlatformWeiboSSOShare.class);
        weibo.setPlatformActionListener(listener);
        ShareWebpageParams weiboWeb = new ShareWebpageParams();
        weiboWeb.title = "photos";
        weiboWeb.thumbImage = icon;
        weiboWeb.url = link;
        weiboWeb.showUninstalledToast = false;
        weibo.doAction(weiboWeb);

        Platform facebook = ShareManager.getPlatform(activity, PlatformFacebookSSOShare.class);
        facebook.setPlatformActionListener(listener);
        LinkShareParams facebookLink = new LinkShareParams();
        facebookLink.title = "photos";
        facebookLink.linkUrl = link;
        facebookLink.showToastWhenUninstalled = false;
        facebook.doAction(facebookLink);

        Platform instagram = ShareManager.getPlatform(activity, PlatformInstagram.class);
        instagram.setPlatformActionListener(listener);
        ShareImageParams photo = new ShareImageParams();
        photo.imagePath = image.getPath();
        photo.showUninstalledToast = false;
        instagram.doAction(photo);

        ShadowLooper.idleMainLooper();
        assertEquals("[PlatformWeixin -1006 WeChat is not installed, "
                + "PlatformTencent -1006 QQ is not installed, PlatformTencent -1006 QQ is not installed, "
                + "PlatformWeiboSSOShare -1006 Weibo is not installed, "
                + "PlatformFacebookSSOShare -1006 Facebook is not installed, "
                + "PlatformInstagram -1006 Instagram is not installed]", results.toString());
    }
}
