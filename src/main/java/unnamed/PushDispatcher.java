/*
 * Eager singleton routing every push request to one PushHandlerImpl, so all requests share a
 * single OkHttpClient and its connections.
 */
package unnamed;

import java.util.Map;

class PushDispatcher {

	private static PushDispatcher instance = new PushDispatcher();

	private PushRequestHandler handler;

	private PushPlaceholder cache;

	private PushDispatcher() {
		cache = new PushPlaceholder();
		handler = new PushHandlerImpl();
	}

	public static PushDispatcher getInstance() {
		return instance;
	}

	public void dispatch(String clientClass, Map<String, Object> params, Map<String, String> header, PushCallback callback) {
		handler.request(clientClass, params, header, callback);
	}
}
