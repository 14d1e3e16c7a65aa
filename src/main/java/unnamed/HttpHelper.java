package unnamed;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * Thin static front for one shared ApiHttpClient, so all account calls go through the same client.
 */
public class HttpHelper {

	private static ApiHttpClient httpClient = new ApiHttpClient();

	public static void post(Context context, String url, RequestParams params, final BaseResponseHandler rs) {
		httpClient.post(context, url, params, rs);
	}

	public static void get(Context context, String url, RequestParams params, final BaseResponseHandler rs) {
		httpClient.get(context, url, params, rs);
	}
}
