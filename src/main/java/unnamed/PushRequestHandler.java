/*
 * Base for push transports: subclasses implement request and report through notifyCallback, while
 * notifyListener shares the request data with an optional listener.
 */
package unnamed;

import java.util.Map;

public abstract class PushRequestHandler {

	private PushListener listener;

	protected abstract void request(String url, Map<String, Object> params, Map<String, String> header, PushCallback callback);

	/**
	 * A null callback is allowed; the result is then dropped.
	 */
	protected void notifyCallback(PushCallback callback, String url, PushResult result) {
		if (callback != null) {
			callback.onResult(url, result);
		}
	}

	protected void notifyListener(String url, Map<String, Object> params) {
		if (listener != null) {
			listener.onNotify(url, params);
		}
	}
}
