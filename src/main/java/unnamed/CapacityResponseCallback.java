/*
 * Handles the server reply to the storage capacity request. A reply that passes
 * ResponseUtils.checkResponse is parsed, and its response.capacity string is handed to the
 * capacity task screen.
 */
package unnamed;

import com.renvozo.cloudphotos.setting.capacity.CapacityTaskActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CapacityResponseCallback extends TokenAwareHandler {

    final CapacityTaskActivity activity;

    public CapacityResponseCallback(CapacityTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int token, String errorMsg) {

    }

    @Override
    public void onData(int token, String responseJson) {
        if (ResponseUtils.checkResponse(responseJson,false)){
            try {
                JSONObject obj = new JSONObject(responseJson);
                JSONObject response = obj.optJSONObject("response");
                // If the response object is missing, nothing changes; if the capacity key is
                // missing, optString supplies an empty string.
                if(response != null ){
                    String capacity = response.optString("capacity");
                    CapacityTaskActivity.updateCapacity(activity, capacity);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
}
