/*
 * Turns an OkHttp response or transport failure into a PushResult and passes it to the caller's
 * PushCallback through PushHandlerImpl.notifyCallback.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class PushResponseCallback implements Callback {

	final PushCallback callback;

	final String url;

	final PushHandlerImpl outer;

	PushResponseCallback(PushHandlerImpl outer, PushCallback callback, String url) {
		this.outer = outer;
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		PushResult pushResult = new PushResult();
		// Both branches keep the body as message, and only success differs; string() reads the
		// whole body and closes it.
		if (response.isSuccessful()) {
			pushResult.success = true;
			pushResult.message = response.body().string();
		} else {
			pushResult.success = false;
			pushResult.message = response.body().string();
		}
		// The callback runs before the log line, on the OkHttp thread that delivered the response.
		outer.notifyCallback(callback, url, pushResult);
		LogUtil2.debug("onResponse=" + pushResult.message);
	}

	@Override
	public void onFailure(Call call, IOException e) {
		PushResult pushResult = new PushResult();
		pushResult.success = false;
		// getMessage can be null, so message may be null here.
		pushResult.message = e.getMessage();
		outer.notifyCallback(callback, url, pushResult);
		LogUtil2.debug("onFailure message = " + e.getMessage());
	}
}
