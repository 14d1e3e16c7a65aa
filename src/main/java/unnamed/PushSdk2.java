package unnamed;

import android.content.Context;

public class PushSdk2 {

	/**
	 * init the push sdk.
	 *
	 * @param context     the context instance
	 * @param debugMode   whether the log should be printed in console
	 */
	public static void init(Context context, boolean debugMode, String appSecret) {
		if (context != null) {
			LogUtil2.debug( " application = " + context);
			// Runs first so logging is enabled for the initialization that follows.
			PushManagerImpl.getInstance().setDebugMode(debugMode);
			// The appSecret argument is stored as the app id.
			PushManagerImpl.getInstance().getConfig().setAppId(appSecret);
			// Must come before initStrategy, because the preference stores read this context.
			AppContext.setContext(context);
			PushManagerImpl.getInstance().initStrategy(context);
			// Every call registers the tick receiver again; there is no guard.
			PushManagerImpl.getInstance().onSuccess();
		}
	}

	public static void start() {
		PushManagerImpl.getInstance().onSuccess();
	}

	public static String getAppSecret() {
		return PushManagerImpl.getInstance().getAppSecret();
	}

	public static void stop() {
		PushManagerImpl.getInstance().onFailure();
	}
}
