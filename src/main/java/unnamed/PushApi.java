/*
 * Public entry for push requests: both overloads pass url, params, optional headers and callback
 * to the PushDispatcher singleton.
 */
package unnamed;

import java.util.Map;

public class PushApi {

	public static void send(String clientClass, Map<String, Object> params, PushCallback callback) {
		send(clientClass, params, null, callback);
	}

	public static void send(String clientClass, Map<String, Object> params, Map<String, String> header, PushCallback callback) {
		PushDispatcher.getInstance().dispatch(clientClass, params, header, callback);
	}

}
