/*
 * Routes the results of third-party platform actions into the account manager screen. A successful
 * authorisation on PlatformWeixin, PlatformTencent or PlatformSinaWeibo calls
 * AccountManagerActivity.requestBind with the key "weixin", "qq" or "weibo". Some failures show a
 * not-installed toast. Each platform reacts to one action code only.
 */
package unnamed;

import com.renvozo.cloudphotos.app.account.activity.AccountManagerActivity;
import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

public class AccountPlatformListener extends PlatformActionListener {
	final AccountManagerActivity activity;

	public AccountPlatformListener(AccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatus(Platform platform, int action, ResultMsg msg, Object... args) {
		// PlatformWeixin is matched by its simple class name, but the other two are matched by
		// exact class equality. A subclass of PlatformTencent or PlatformSinaWeibo would therefore
		// fall through and do nothing.
		String className = platform.getClass().getSimpleName();
		if (className.equals(PlatformWeixin.class.getSimpleName())) {
			// Only action 3008 is handled for PlatformWeixin. Of its result codes, only 0 and
			// -1006 do anything; the rest are ignored.
			if (action == 3008) {
				int resultCode = msg.getResultCode();
				switch (resultCode) {
				case 0:
					AccountManagerActivity.requestBind(activity, "weixin");
					break;
				case -1006:
					ToastUtils.showNotInstalled(activity, platform);
					break;
				}
			}
		} else if (platform.getClass().equals(PlatformTencent.class)) {
			switch (action) {
			case 65537:
					int resultCode = msg.getResultCode();
					switch (resultCode) {
					case 0:
						AccountManagerActivity.requestBind(activity, "qq");
						break;
					// Result codes -1008, -1002 and -1001 end silently. Every other nonzero code
					// shows the not-installed toast.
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
			// Handled the same way as the PlatformTencent branch, but a success binds with the key
			// "weibo".
			switch (action) {
			case 65537:
					int resultCode = msg.getResultCode();
					switch (resultCode) {
					case 0:
						AccountManagerActivity.requestBind(activity, "weibo");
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
