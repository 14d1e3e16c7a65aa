/*
 * Handles the storage-capacity reply: when ResponseUtils accepts it, the response.capacity string
 * is cached in preferences and applied to MyselfFragment.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class CapacityCallback extends TokenAwareHandler {
    final MyselfFragment fragment;

    CapacityCallback(MyselfFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onData(int statusCode, String response) {
        if (ResponseUtils.checkResponse(response, false)) {
            try {
                JSONObject obj = new JSONObject(response).optJSONObject("response");
                if (obj != null) {
                    String capacityJson = obj.optString("capacity");
                    AppPrefs.setCapacity(capacityJson);
                    // applyCapacity runs first because refreshCapacityMode reads the capacity
                    // field it sets; if applyCapacity skips, the earlier value is used.
                    fragment.applyCapacity(capacityJson);

                    // 更新空间已满状态
                    fragment.refreshCapacityMode();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int statusCode, String response) {

    }
}
