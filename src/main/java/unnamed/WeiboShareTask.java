/*
 * Runs a Sina Weibo share from ShareHelper2's fields, for a task started by dispatchShare. When
 * weiyou is false, a non-empty shareUrl gives a webpage share with a thumbnail; otherwise it sends
 * the text with an image. Either way, results go to the helper's ShareActionListener.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.renvozo.cloudphotos.R;
import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.libmtsns.framwork.ShareManager;

class WeiboShareTask implements Runnable
{
	final ShareHelper2 helper;
	/**
	 * Set to true by dispatchShare for "sina_weiyou" and to false for "sina".
	 */
	final boolean weiyou;

	WeiboShareTask(ShareHelper2 shareHelper2, boolean weiyou)
	{
		this.helper = shareHelper2;
		this.weiyou = weiyou;
	}

	@Override
	public void run()
	{

		if (!weiyou) {

			// Chosen whenever a link is present; shareExtra goes into the text.
			if (!TextUtils.isEmpty(helper.shareUrl)) {
				ShareWebpageParams weiboWeb = new ShareWebpageParams();
				if (!TextUtils.isEmpty(helper.shareText)) {
					weiboWeb.title = helper.shareText; //分享消息
				}
				if (!TextUtils.isEmpty(helper.shareExtra)) {
					weiboWeb.text = helper.shareExtra;
				}

				weiboWeb.title = helper.shareTitle;
				// The thumbnail is the bundled web launcher icon, decoded on each run.
				weiboWeb.thumbImage = BitmapFactory.decodeResource(helper.activity.getResources(), R.drawable.cloudphotos_ic_launcher_web); //缩略图
				weiboWeb.url = helper.shareUrl; //网页链接
				weiboWeb.showUninstalledToast = false; //是否调用客户端的UI
				// The platform is fetched and given the helper's listener just before doAction, so
				// results go to ShareActionListener.
				PlatformWeiboSSOShare platform = (PlatformWeiboSSOShare) ShareManager.getPlatform(helper.activity, PlatformWeiboSSOShare.class);
				platform.setPlatformActionListener(helper.actionListener);
				platform.doAction(weiboWeb);
			} else {
				ShareTextParams weiboImage = new ShareTextParams();
				if (!TextUtils.isEmpty(helper.shareText)) {
					weiboImage.text = helper.shareText; //分享消息
				}
				// If defaultImagePath is empty, the bundled icon is used; otherwise that file is
				// decoded with a sampled size bound of 800 by 800.
				if (!TextUtils.isEmpty(ShareHelper2.defaultImagePath)) {
					weiboImage.imageBitmap = ImageUtils.decodeSampledBitmap(ShareHelper2.defaultImagePath, 800, 800);
				} else {

					weiboImage.imageBitmap = BitmapFactory.decodeResource(helper.activity.getResources(), R.drawable.cloudphotos_ic_launcher_web);
				}
				weiboImage.showUninstalledToast = false; //是否调用客户端的UI

				PlatformWeiboSSOShare platform = (PlatformWeiboSSOShare) ShareManager.getPlatform(helper.activity, PlatformWeiboSSOShare.class);
				platform.setPlatformActionListener(helper.actionListener);
				platform.doAction(weiboImage);
			}
		}

	}


}
