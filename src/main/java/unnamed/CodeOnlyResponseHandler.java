/*
 * Handles a push result by parsing its message as JSON and reading the integer "code"; any
 * JSONException, including a missing code, is printed and swallowed.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class CodeOnlyResponseHandler implements PushCallback {
    @Override
    public void onResult(String action, PushResult result) {
        try {
            JSONObject jsonObject = new JSONObject(result.message);
            jsonObject.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
