/*
 * Forwards an event from the page to the bridge listener, parsing the attributes parameter as a
 * JSON object of string values.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;

public class LogEventCommand extends BridgeCommand {
    @Override
    public boolean execute() {
        String event = getQueryParam("eventId");
        String attributes = getQueryParam("attributes");
        // Without an eventId nothing is reported.
        if (!TextUtils.isEmpty(event)) {
            HashMap<String, String> attributesMap = null;
            if (!TextUtils.isEmpty(attributes)) {
                try {
                    // Malformed JSON is logged and leaves the map null, so the event is still
                    // reported without attributes. Example: {"k":"v"} gives a map from k to v.
                    attributesMap = (HashMap) new Gson().fromJson(attributes, new AttributesTypeToken(this).getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.listener != null) {
                this.listener.logEvent(getActivity(), event, attributesMap);
            }
        }
        return true;
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
