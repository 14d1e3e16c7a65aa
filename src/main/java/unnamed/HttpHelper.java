package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * Thin static front for one shared AsyncHttpClient, so all account calls go through the same client.
 */
public class HttpHelper {

	private static AsyncHttpClient httpClient = new AsyncHttpClient();

	public static void post(Context context, String url, RequestParams params, final BaseResponseHandler rs) {
		httpClient.post(context, url, params, rs);
	}

	public static void get(Context context, String url, RequestParams params, final BaseResponseHandler rs) {
		httpClient.get(context, url, params, rs);
	}
}
