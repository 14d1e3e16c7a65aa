/*
 * Exposes one process-wide Context kept in ContextSingleton; getContext returns null until
 * setContext runs.
 */
package unnamed;

import android.content.Context;

/** 全局应用上下文 */
public final class AppContext {

	public static Context getContext() {
		return ContextSingleton.getInstance().context;
	}

	public static void setContext(Context context) {
		ContextSingleton.getInstance().context = context;
	}
}
