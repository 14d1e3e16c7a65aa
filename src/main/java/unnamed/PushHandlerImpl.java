/*
 * Sends push requests asynchronously with OkHttp after informing any listener.
 */
package unnamed;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

class PushHandlerImpl extends PushRequestHandler {

	private OkHttpClient httpClient;

	public PushHandlerImpl() {
		httpClient = new OkHttpClient();
	}

	@Override
	public void request(String url, Map<String, Object> params, Map<String, String> header, PushCallback callback) {
		// The listener sees the raw params before any request is built.
		notifyListener(url, params);
		Headers.Builder builder = new Headers.Builder();

		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Each param becomes an HTTP header whose value is built by string concatenation,
				// so null turns into "null"; the header argument is not read here.
				builder.add(entry.getKey(), entry.getValue() + "");
			}
		}
		Headers headers = builder.build();
		Request request = new Request.Builder()
				.url(url)
				.headers(headers)
				.build();
		Call call = httpClient.newCall(request);
		// enqueue returns at once; PushResponseCallback later runs on an OkHttp worker thread, not
		// the main thread.
		call.enqueue(new PushResponseCallback(PushHandlerImpl.this, callback, url));
	}
}
