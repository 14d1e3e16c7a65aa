/*
 * Wraps the GeTui PushManager as a StateListener: construction checks for an Application context
 * and initializes the SDK, onSuccess turns push on, and onFailure turns it off and stops its
 * service.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.igexin.sdk.PushManager;

class GeTuiPushStrategy implements StateListener {

	private Context context;

	public GeTuiPushStrategy(Context context) {
		if (context == null) {
			throw new RuntimeException("context should not be null");
		}
		// A non-Application context, such as an Activity, is rejected with a RuntimeException.
		if (!(context instanceof Application)) {
			throw new RuntimeException("you can call Context.getApplicationContext()");
		}
		this.context = context;
		LogUtil2.debug("GetuiPushStrategy init");
		PushManager.getInstance().initialize(context);
	}

	@Override
	public void onSuccess() {
		PushManager.getInstance().turnOnPush(context);
	}

	@Override
	public void onFailure() {
		if (context != null) {
			PushManager.getInstance().turnOffPush(context);
			PushManager.getInstance().stopService(context);
		}
	}
}
