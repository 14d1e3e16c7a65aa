/*
 * Receives the results of every share that ShareHelper2 starts, logs each one, and maps result
 * codes to toasts and the helper's progress dialog. After a Tencent result with any code other
 * than -1001, it deletes the file at defaultImagePath. If the helper has no activity, it returns
 * before taking any action.
 */
package unnamed;

import com.renvozo.cloudphotos.R;
import com.renvozo.libmtsns.Facebook.PlatformFacebookSSOShare;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.renvozo.library.util.Debug.Debug;

class ShareActionListener extends PlatformActionListener
{
	final ShareHelper2 helper;

	ShareActionListener(ShareHelper2 shareHelper2)
	{
		this.helper = shareHelper2;
	}

	@Override
	public void onActionProgress(Platform platform, int tag, int progress)
	{

	}

	@Override
	public void onCancel(Platform platform, int action)
	{
		// A cancel is logged with the platform's class name and then ends the progress.
		Debug.debug("platform:" + platform.getClass().getSimpleName()
				+ " action:" + action + " user cancel");
		helper.dismissProgress();
	}

	@Override
	public void onStatus(Platform platform, int tag, ResultMsg resultMsg, Object... obj) {
		Debug.debug("platform:" + platform.getClass().getSimpleName()
				+ " action:" + tag + " resultCode:"
				+ resultMsg.getResultCode() + " resultMsg:"
				+ resultMsg.getResultStr());


		// Checked before any toast because showNotInstalled needs the activity.
		if(helper.activity == null){
			Debug.error("The Activity is Finished!!!");
			return;
		}
		int resultCode = resultMsg.getResultCode();
		// Applies only to Tencent, and to every code except -1001.
		if (resultCode != -1001 && platform instanceof PlatformTencent) {
			FileUtils.deleteFileByPath(ShareHelper2.defaultImagePath);
		}
		switch (resultCode) {
			// 客户端没有安装
			case -1006: {
				ToastUtils.showNotInstalled(helper.activity,
						platform);
				helper.dismissProgress();
				break;
			}
			case -1001: {
				// Facebook keeps the progress visible on -1001, while every other platform hides
				// it.
				if (platform instanceof PlatformFacebookSSOShare) {
					helper.showProgress();
				} else {
					helper.dismissProgress();
				}
				// Selected photos are tracked on -1001 for every platform.
				ShareUtils.trackSelectedPhotos();
				break;
			}
			// 分享成功
			case 0: {
				ToastUtils.showShortToast(R.string.mtdiary_share_successful);
				helper.dismissProgress();
				break;
			}
			// Codes -1011 and -1008 are grouped with the default case and only hide the progress.
			case -1011:
			case -1008:
			default:
				helper.dismissProgress();
				break;
		}
	}
}
