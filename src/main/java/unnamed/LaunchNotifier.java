/*
 * Notifier base class for launch observers, working the same way as the event notifier. Each
 * notify call delivers only after changed has been set to true and then clears the flag. Observers
 * are snapshotted under the lock and called outside it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class LaunchNotifier {
	private List observers = new ArrayList();
	boolean changed = false;

	/**
	 * A null observer throws NullPointerException, and duplicates are ignored.
	 */
	public final void addObserver(LaunchObserver observer) {
		if (observer == null) {
			throw new NullPointerException("observer == null");
		}
		synchronized (this) {
			if (!observers.contains(observer)) {
				observers.add(observer);
			}
		}
	}

	public final void notifyLaunchStart(LaunchRecord launchRecord) {
		LaunchObserver observerArray[] = null;
		synchronized (this) {
			// If changed is false, nothing is delivered.
			if (changed) {
				changed = false;
				observerArray = new LaunchObserver[observers.size()];
				observers.toArray(observerArray);
			}
		}

		if (observerArray != null) {
			LaunchObserver observerAaary[] = observerArray;
			int length = observerAaary.length;
			for (int i = 0; i < length; i++) {
				observerAaary[i].onLaunchStart(launchRecord);
			}
		}
	}

	/**
	 * Same delivery rule as notifyLaunchStart, but calls onLaunchStop.
	 */
	public final void notifyLaunchStop(LaunchRecord launchRecord) {
		LaunchObserver observerArray[] = null;
		synchronized (this) {
			if (changed) {
				changed = false;
				observerArray = new LaunchObserver[observers.size()];
				observers.toArray(observerArray);
			}
		}
		if (observerArray != null) {
			LaunchObserver observerAaary[] = observerArray;
			int length = observerAaary.length;
			for (int i = 0; i < length; i++) {
				observerAaary[i].onLaunchStop(launchRecord);
			}
		}
	}


}
