/*
 * Stores the push registration result. It parses the message as JSON, saves the token when code is
 * 1 and an empty token otherwise, then saves the device id, push id, source, app secret and
 * version.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

final class TokenResponseHandler implements PushCallback {
    final Context context;

    TokenResponseHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(String action, PushResult result) {
        try {
            JSONObject jsonObject = new JSONObject(result.message);
            int code = jsonObject.getInt("code");

            // Any code but 1 clears the stored token. A JSON error, such as a missing code or a
            // code-1 reply without a token, skips every write after it.
            if (code == 1) {
                String token = jsonObject.getString("token");
                SpStore.setValue2(PushUtils.KEY_TOKEN, token);

            } else {
                SpStore.setValue2(PushUtils.KEY_TOKEN, "");
            }

            SpStore.setValue2(PushUtils.KEY_DEVICE_ID, DeviceIdProvider.getDeviceId(context));
            SpStore.setValue2(PushUtils.KEY_PUSH_ID, PushUtils.getPushId());
            SpStore.setValue2(PushUtils.KEY_SOURCE, PushUtils.getSource(context));
            SpStore.setValue2(PushUtils.KEY_APP_SECRET, PushSdk2.getAppSecret());
            SpStore.setValue2(PushUtils.KEY_VERSION, PushUtils.getVersion(context));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
