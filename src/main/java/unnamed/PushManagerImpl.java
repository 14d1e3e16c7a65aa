/*
 * Singleton holding the push configuration, the active strategy and the Context, forwarding start
 * and stop to the strategy. initStrategy must run first, since with a null strategy onSuccess does
 * nothing. A successful start also registers a TIME_TICK receiver on the stored Context, and
 * onFailure unregisters it.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.renvozo.mtsdk.push.TimeTickReceiver;

public class PushManagerImpl implements StateListener {

	private static PushManagerImpl instance = new PushManagerImpl();

	private StateListener strategy;

	private PushConfig config = new PushConfig();

	private Context context;

	private PushManagerImpl() {
	}

	@Override
	public void onSuccess() {
		if (strategy != null) {
			strategy.onSuccess();
			if (context != null) {
				IntentFilter intentFilter = new IntentFilter();
				// TIME_TICK reaches only receivers registered at runtime, hence registration here.
				intentFilter.addAction("android.intent.action.TIME_TICK");
				context.registerReceiver(timeTickReceiver, intentFilter);
			}
		}
	}

	TimeTickReceiver timeTickReceiver = new TimeTickReceiver();

	void initStrategy(Context context) {
		this.context = context;
		// Only GE_TUI creates a strategy; any other type leaves the previous one in place.
		switch (config.getPushType()) {
			case GE_TUI:
				this.strategy = new GeTuiPushStrategy(context);
				break;
			default:
				break;
		}
	}

	void setDebugMode(boolean debugMode) {
		getConfig().setDebugMode(debugMode);
	}

	public static PushManagerImpl getInstance() {
		return instance;
	}

	@Override
	public void onFailure() {
		if (this.strategy != null) {
			strategy.onFailure();
		}
		if (context != null) {
			try {
				// unregisterReceiver throws when the receiver was never registered, for example on
				// stop before start; the catch absorbs that.
				context.unregisterReceiver(timeTickReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	PushType getPushType() {
		return getConfig().getPushType();
	}

	String getAppSecret() {
		return getConfig().getAppSecret();
	}

	String getServerUrl() {
		// A non-empty ServerConfig.pushServerUrl overrides the configured URL.
		return TextUtils.isEmpty(ServerConfig.pushServerUrl) ? getConfig().getServerUrl() : ServerConfig.pushServerUrl;
	}

	public PushConfig getConfig() {
		return config;
	}
}
