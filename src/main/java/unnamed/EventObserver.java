/*
 * Callback for logged events, either without parameters or with a parameter map.
 */
package unnamed;

import java.util.Map;

public interface EventObserver {
	void onEvent(String eventId);

	void onEventWithParams(String eventId, Map params);
}
