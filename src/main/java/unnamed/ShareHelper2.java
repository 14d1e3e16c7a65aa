/*
 * Shares text, a link or an image to a platform chosen by a name string. share stores the text,
 * name, link and extra description in fields and writes two launcher-icon files if they are
 * missing. dispatchShare then routes to a per-platform method. The Weibo and Facebook shares run
 * as AsyncExecutors tasks that read the same fields back from this helper. A link share is used
 * whenever shareUrl is non-empty; otherwise an image share is used. Every platform object used is
 * given the one actionListener, which drives the dialog through showProgress and dismissProgress.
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
import com.renvozo.libmtsns.Instagram.PlatformInstagram;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.framwork.ShareManager;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;
import com.renvozo.library.util.Debug.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ShareHelper2 {
	final public static String tag = ShareHelper2.class.getSimpleName();
	/**
	 * The image read by the Weixin, Instagram, QQ and Facebook image shares and by the Weibo
	 * share; ShareActionListener deletes it after Tencent results.
	 */
	public final static String defaultImagePath = ShareUtils
			.getTempImagePath();
	/**
	 * Static, so all helper instances share one temp path; it stays null until
	 * getTempImagePath(true) is first called.
	 */
	private static String tempImagePath = null;

	/**
	 * With true, the previous file is deleted and a new random path is chosen; with false, the
	 * current path is returned as it is.
	 */
	public static String getTempImagePath(boolean newPath) {
		if (newPath) {
			FileUtils.deleteFileByPath(tempImagePath);
			tempImagePath = ShareUtils.getRandomImagePath();
		}
		return tempImagePath;
	}

	/**
	 * Package-visible so that WeiboShareTask can read the share content from the helper.
	 */
	String shareText = "";
	String shareExtra = "";
	String shareUrl = "";
	private ShareResultListener resultListener;
	private String platformName = "";

	Activity activity;
	/**
	 * Built on the first showProgress call and reused after that.
	 */
	UpdateDialog progressDialog;


	// 分享标题
	String shareTitle = null;

	public ShareHelper2(Activity activity,String shareTitle) {
		this.activity = activity;
		this.shareTitle = shareTitle;
	}

	//main entrance for share operator
	public void share(final String text, final String platformName,
			final String url, final String extraDescription){
		// Kept in fields rather than passed along because the Weibo and Facebook tasks read them
		// back from this helper.
		this.shareText = text;
		this.platformName = platformName;
		this.shareUrl = url;
		this.shareExtra = extraDescription;

		// The images are written before dispatch so that pngPath exists when the QQ and Qzone link
		// shares refer to it.
		saveShareImages();
		dispatchShare();
	}

	public void shareWithoutExtra(final String text, final String platformName,
			final String url) {
		// Same as share with an empty extra description.
		share(text, platformName, url, "");
	}

	private final String jpegPath = ShareUtils
			.getDefaultImagePath();
	/**
	 * The PNG copy of the icon, used as the link image for QQ and Qzone.
	 */
	private final String pngPath = ShareUtils
			.getDefaultQqIconPath();

	private void shareToWeixin(final boolean isCircle) {
		// The platform is fetched on each call and given the shared listener before doAction.
		final Platform platform = ShareManager.getPlatform(activity, PlatformWeixin.class);
		platform.setPlatformActionListener(actionListener);

		// In a link share, shareText becomes the text and shareTitle the description, with the
		// bundled web launcher icon as thumbnail.
		if (!TextUtils.isEmpty(shareUrl)) { //分享链接
			ShareWebpageParams weixinWeb = new ShareWebpageParams();
			weixinWeb.thumbBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cloudphotos_ic_launcher_web);
			weixinWeb.showToast = false;
			if (!TextUtils.isEmpty(shareText)) {
				weixinWeb.text = shareText;
			}
			if (!TextUtils.isEmpty(shareTitle)) {
				weixinWeb.description = shareTitle;
			}
			if (isCircle) {
				// isCircle targets the timeline; otherwise the flag keeps its default.
				weixinWeb.isTimeline = true;
			}
			weixinWeb.webpageUrl = shareUrl;
			platform.doAction(weixinWeb);

		} else { //分享图片
			ShareImageParams weixinImage = new ShareImageParams();
			// An image share sends the file at defaultImagePath and uses shareText as both title
			// and text.
			weixinImage.imagePath = defaultImagePath;               //本地图片路径
			if (!TextUtils.isEmpty(shareText)) {
				weixinImage.title = shareText; //分享消息
				weixinImage.text = shareText;
			}

			weixinImage.showToast = false;
			if (isCircle) {
				weixinImage.isTimeline = true;
			}
			platform.doAction(weixinImage);
		}
	}

	public void setResultListener(ShareResultListener resultListener) {
		this.resultListener = resultListener;
	}

	public static void doNothing(){
		return;
	}
	private void shareToWeibo(final boolean isWeiyou) {
		// The Weibo share runs as a task on AsyncExecutors rather than inline.
		AsyncExecutors.execute2(new WeiboShareTask(this, isWeiyou));
	}

	/**
	 * 把分享用的图标保存到本地
	 */
	private void saveShareImages() {
		// Each file is written only when it is missing, so an existing file is kept.
		if (!FileUtils.isFileExists(jpegPath)) {
			Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.cloudphotos_ic_launcher_share);

			File file = new File(jpegPath);
			try {
				FileOutputStream outputStream = new FileOutputStream(file);
				// JPEG at quality 100; a write failure is only logged.
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				outputStream.flush();
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The bitmap is recycled after writing, whether the write succeeded or not.
			bmp.recycle();
		}

		// The same icon is saved again as PNG, at the path the QQ and Qzone link shares use.
		if (!FileUtils.isFileExists(pngPath)) {

			Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.cloudphotos_ic_launcher_share);

			File file = new File(pngPath);
			try {
				FileOutputStream outputStream = new FileOutputStream(file);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
				outputStream.flush();
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			bmp.recycle();
		}

	}

	private void dispatchShare() {
		// Names must match exactly; an unknown name starts no share.
		if ("sina_weiyou".equals(platformName)) {
			// share to sina weiyou
			Debug.debug(tag, ">>>share to sina weiyou");
			shareToWeibo(true);
		} else if ("sina".equals(platformName)) {
			// share to sina weibo
			Debug.debug(tag, ">>>share to sina");
			shareToWeibo(false);
		} else if ("qq_friend".equals(platformName)) {
			// share to qq
			Debug.debug(tag, ">>>share to qq");
			// QQ friend shares pass shareType 1, while the Qzone image path below passes 2.
			shareToQQ(1);
		} else if ("qqzone".equals(platformName)) {
			// share to qzone
			Debug.debug(tag, ">>>share to qzone");
			shareToQzone();
		} else if ("instagram".equals(platformName)) {
			Debug.debug(tag, ">>>share to instagram");
			shareToInstagram();
		} else if ("weixincircle".equals(platformName)) {
			// share to weixin circle
			Debug.debug(tag, ">>>share to weixin circle");
			shareToWeixin(true);
		} else if ("weixin".equals(platformName)) {
			// share to weixin
			Debug.debug(tag, ">>>share to weixin friend");
			shareToWeixin(false);
		} else if ("facebook".equals(platformName)) {
			// share to facebook
			AsyncExecutors.execute2(new FacebookShareTask(this));
		} else if ("sms".equals(platformName)) {
			// share to sms
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			// The contact picker's result goes to the activity's onActivityResult with request
			// code 10000, not to actionListener.
			activity.startActivityForResult(intent, 10000);
		}
	}

	/**
	 * Called by FacebookShareTask; the cast holds because the platform is requested by that same
	 * class.
	 */
	final void shareToFacebook() {
		PlatformFacebookSSOShare facebookShareBased = (PlatformFacebookSSOShare)ShareManager.getPlatform(activity,PlatformFacebookSSOShare.class);
		facebookShareBased.setPlatformActionListener(actionListener);

		//分享链接
		if (!TextUtils.isEmpty(shareUrl)) {
			LinkShareParams facebookWeb = new LinkShareParams();

			// A link share uses a fixed remote logo image rather than a local file.
			facebookWeb.imageUrl = "http://img1.app.example/diary/logo_140.png";
			if (!TextUtils.isEmpty(shareText)) {
				facebookWeb.text = shareText; //分享消息
				facebookWeb.description = shareText;
			}

			if (!TextUtils.isEmpty(shareTitle)) {
				facebookWeb.title = shareTitle;
			}
			facebookWeb.linkUrl = shareUrl;
			facebookWeb.showToastWhenUninstalled = false;
			facebookShareBased.doAction(facebookWeb);
		} else {
			PhotoShareParams facebookImage = new PhotoShareParams();
			if (!TextUtils.isEmpty(shareText)) {
				facebookImage.text = shareText; //分享消息
			}
			// Decoded with a sampled size bound of 800 by 800 to limit memory.
			facebookImage.bitmap = ImageUtils.decodeSampledBitmap(defaultImagePath, 800, 800);
			facebookImage.showToastWhenUninstalled = false;
			facebookShareBased.doAction(facebookImage);
		}
	}

	private void shareToQQ(int shareType) {
		Platform qqShareBased = ShareManager.getPlatform(activity, PlatformTencent.class);
		qqShareBased.setPlatformActionListener(actionListener);
		// If shareText is empty, the title falls back to a default string; shareTitle goes into
		// the summary.
		if (!TextUtils.isEmpty(shareUrl)) {
			NewsShareParams qqWeb = new NewsShareParams();
			qqWeb.imagePath = pngPath;//本地图片路径
			qqWeb.targetUrl = shareUrl; //网页链接

			if (!TextUtils.isEmpty(shareText)) {
				qqWeb.title = shareText; //分享标题
			} else {
				qqWeb.title = activity.getString(R.string.save_share__default_title); //分享标题
			}
			qqWeb.summary = shareTitle; //分享摘要
			qqWeb.shareType = shareType; //分享类型
			// The share is sent without the client's own UI.
			qqWeb.showUi = false; //是否调用客户端的UI
			qqShareBased.doAction(qqWeb);

		} else {
			QqShareParams qqImage = new QqShareParams();
			qqImage.imagePath = defaultImagePath;
			qqImage.shareType = shareType;
			qqImage.showUi = false;
			qqShareBased.doAction(qqImage);
		}
	}

	private void shareToQzone() {
		// A Qzone link share sends one image, pngPath; an image share uses the temp path from
		// getTempImagePath(false) with shareType 2.
		if (!TextUtils.isEmpty(shareUrl)) {
			Platform platform = ShareManager.getPlatform(activity, PlatformTencent.class);
			platform.setPlatformActionListener(actionListener);
			MultiImageShareParams qzoneWeb = new MultiImageShareParams();
			qzoneWeb.targetUrl = shareUrl;
			ArrayList<String> imagePath = new ArrayList<String>();
			imagePath.add(pngPath);
			qzoneWeb.imageList = imagePath;
			if (!TextUtils.isEmpty(shareText)) {
				qzoneWeb.title = shareText; //分享标题
			} else {
				qzoneWeb.title = activity.getString(R.string.save_share__default_title); //分享标题
			}
			qzoneWeb.summary = shareTitle; //分享摘要
			qzoneWeb.autoShare = false;
			platform.doAction(qzoneWeb);
		} else {
			Platform platform = ShareManager.getPlatform(activity, PlatformTencent.class);
			platform.setPlatformActionListener(actionListener);
			QqShareParams qzoneImage = new QqShareParams();
			qzoneImage.imagePath = getTempImagePath(false);
			qzoneImage.shareType = 2;
			qzoneImage.showUi = false;
			platform.doAction(qzoneImage);
		}
	}

	private void shareToInstagram() {
		Platform platform = ShareManager.getPlatform(activity, PlatformInstagram.class);
		platform.setPlatformActionListener(actionListener);
		ShareImageParams instagram = new ShareImageParams();
		instagram.imagePath = defaultImagePath;
		if (!TextUtils.isEmpty(shareText)) {
			instagram.text = shareText; //分享消息
		}

		// The library's not-installed toast is turned off here; ShareActionListener shows one on
		// -1006.
		instagram.showUninstalledToast = false;
		platform.doAction(instagram);
	}

	/**
	 * activity 已结束时不弹出进度框
	 */
	final void showProgress()
	{
		// No dialog is created or shown once the activity is null or finishing.
		if (activity != null && !activity.isFinishing())
		{
			if (progressDialog == null)
			{
				// Not cancelable, so only dismissProgress hides it.
				progressDialog = new ProgressDialogBuilder(activity).withCancelable(false).build();
			}
			// Posted with runOnUiThread so the dialog is shown on the UI thread whichever thread
			// calls this.
			activity.runOnUiThread(new ShowProgressTask(this));
		}
	}

	public void dismissProgress()
	{
		// With no dialog built yet, there is nothing to dismiss and nothing is posted.
		if (activity != null && !activity.isFinishing() && progressDialog != null)
		{
			activity.runOnUiThread(new DismissProgressTask(this));
		}
	}

	/**
	 * Built at field initialisation with this helper, so it is ready before any share is
	 * dispatched.
	 */
	PlatformActionListener actionListener = new ShareActionListener(this);

}
