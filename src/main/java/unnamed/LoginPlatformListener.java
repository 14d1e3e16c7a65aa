/*
 * Turns third-party platform results into login attempts on LoginActivity. A success on
 * PlatformWeixin, PlatformTencent or PlatformSinaWeibo calls LoginActivity.startThirdPartyLogin
 * with 100, 101 or 102. Some failures show a not-installed toast.
 */
package unnamed;

import com.renvozo.cloudphotos.app.account.activity.LoginActivity;
import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

public class LoginPlatformListener extends PlatformActionListener {
	final LoginActivity activity;

	public LoginPlatformListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatus(Platform platform, int action, ResultMsg msg, Object... args) {
		String className = platform.getClass().getSimpleName();
		// The network check comes first, so while offline every status, even a successful
		// authorisation, only shows the network error.
		if (!NetworkUtil.isNetworkAvailable(LoginActivity.getHostContext(activity))) {
			activity.showNetworkError();
		} else {
			if (className.equals(PlatformWeixin.class.getSimpleName())) {
				// Only action 3008 counts for PlatformWeixin, and only result codes 0 and -1006
				// act; other codes are ignored.
				if (action == 3008) {
					int resultCode = msg.getResultCode();
					switch (resultCode) {
					case 0:
						LoginActivity.startThirdPartyLogin(activity, 100);
						break;
					case -1006:
						ToastUtils.showNotInstalled(activity, platform);
						break;
					}
				}
			} else if (platform.getClass().equals(PlatformTencent.class)) {
				// For PlatformTencent and PlatformSinaWeibo, only action 65537 counts. Codes
				// -1008, -1002 and -1001 end silently, and any other nonzero code shows the
				// not-installed toast.
				switch (action) {
				case 65537:
					int resultCode = msg.getResultCode();
					switch (resultCode) {
					case 0:
						LoginActivity.startThirdPartyLogin(activity, 101);
						break;
					case -1008:
						break;
					case -1002:
						break;
					case -1001:
						break;
					default:
						ToastUtils.showNotInstalled(activity, platform);
						break;
					}
					break;
				default:
					break;
				}
			} else if (platform.getClass().equals(PlatformSinaWeibo.class)) {
				switch (action) {
				case 65537:
					int resultCode = msg.getResultCode();
					switch (resultCode) {
					case 0:
						LoginActivity.startThirdPartyLogin(activity, 102);
						break;
					case -1008:
						break;
					case -1002:
						break;
					case -1001:
						break;
					default:
						ToastUtils.showNotInstalled(activity, platform);
						break;
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
