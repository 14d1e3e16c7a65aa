package unnamed;

import java.util.Map;

class PushHandlerImpl extends PushRequestHandler {

	private HttpClient2 httpClient;

	public PushHandlerImpl() {
		httpClient = new HttpClient2();
	}

	@Override
	public void request(String url, Map<String, Object> params, Map<String, String> header, PushCallback callback) {
		notifyListener(url, params);
		// The header argument is not used.
		HeadersBuilder builder = new HeadersBuilder();

		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Parameters are sent as headers; a null value becomes the string "null".
				builder.add(entry.getKey(), entry.getValue() + "");
			}
		}
		Headers headers = builder.build();
		Request request = new RequestBuilder3()
				.url(url)
				.headers(headers)
				.build();
		Call call = httpClient.newCall(request);
		// Each request gets its own callback, which carries the URL.
		call.enqueue(new PushResponseCallback(PushHandlerImpl.this, callback, url));
	}
}
