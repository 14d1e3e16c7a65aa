/*
 * Notifier base class for event observers. A notify call delivers only when the changed flag was
 * set to true beforehand, and it clears the flag, so each setting of the flag allows one delivery.
 * Observers are copied under the lock and called outside it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class EventNotifier {
	/**
	 * Guarded by this object's monitor; insertion order is delivery order.
	 */
	private List observers = new ArrayList();
	boolean changed = false;

	/**
	 * A null observer throws NullPointerException, and an observer that is already registered is
	 * not added again.
	 */
	public final void addObserver(EventObserver eventObserver) {
		if (eventObserver == null) {
			throw new NullPointerException("observer == null");
		}

		synchronized (this) {
			if (!observers.contains(eventObserver)) {
				observers.add(eventObserver);
			}
		}
	}

	public final void notifyEvent(String s) {
		EventObserver observerArray[] = null;
		synchronized (this) {
			// If changed is false, nothing is delivered.
			if (changed) {
				changed = false;
				observerArray = new EventObserver[observers.size()];
				observers.toArray(observerArray);
			}
		}

		// Observers added during delivery are not in this snapshot and first receive the next
		// notification.
		if (observerArray != null) {
			EventObserver observerAaary[] = observerArray;
			int length = observerAaary.length;
			for (int i = 0; i < length; i++) {
				observerAaary[i].onEvent(s);
			}
		}
	}

	/**
	 * Works like notifyEvent but passes the parameter map through unchanged to every observer.
	 */
	public final void notifyEventWithParams(String s, Map params) {
		EventObserver observerArray[] = null;
		synchronized (this) {
			if (changed) {
				changed = false;
				observerArray = new EventObserver[observers.size()];
				observers.toArray(observerArray);
			}
		}

		if (observerArray != null) {
			EventObserver observerCopy[] = observerArray;
			int length = observerCopy.length;
			for (int i = 0; i < length; i++) {
				observerCopy[i].onEventWithParams(s, params);
			}
		}
	}
}
