/*
 * Holds the page observer list and the changed flag for page notifications.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class PageNotifier {
	private List observers;
	boolean changed;

	/**
	 * A null observer throws NullPointerException, and an observer already in the list is not
	 * added again.
	 */
	public final void addObserver(EventListener observer) {
		if (observer == null)
			throw new NullPointerException("observer == null");
		synchronized (this) {
			if (!observers.contains(observer))
				observers.add(observer);
			return;
		}
	}

	public PageNotifier() {
		observers = new ArrayList();
		changed = false;
	}
}
