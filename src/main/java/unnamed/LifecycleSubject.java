/*
 * Holds a de-duplicated list of lifecycle observers and fans out start, stop and exit calls to
 * them. Each notify method runs only when dirty is set, clears it, copies the list under the lock
 * and then calls observers outside it, so an observer can register others without deadlock or
 * concurrent modification. Callers set dirty right before notifying.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class LifecycleSubject {
    private List observers = new ArrayList();

    /**
     * Arms exactly one broadcast: whichever notify method runs next consumes it, so two notify
     * calls after one set produce a single broadcast.
     */
    boolean dirty = false;

    public final void addObserver(LifecycleObserver observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }

        synchronized (this) {
            // contains uses equals, so an observer equal to one already present is ignored rather
            // than called twice.
            if (!this.observers.contains(observer)) {
                this.observers.add(observer);
            }
        }
    }

    public final void notifyStart() {
        // Stays null when dirty was false, which means nothing is sent.
        LifecycleObserver[] tempObservers = null;
        synchronized (this) {
            if (this.dirty) {
                this.dirty = false;

                tempObservers = new LifecycleObserver[this.observers.size()];
                this.observers.toArray(tempObservers);
            }
        }

        if (tempObservers != null) {
            LifecycleObserver[] arrayOfLifecycleObserver;
            int j = (arrayOfLifecycleObserver = tempObservers).length;
            for (int i = 0; i < j; i++) {
                LifecycleObserver observer = arrayOfLifecycleObserver[i];
                observer.onStart();
            }
        }
    }

    public final void notifyStop() {
        LifecycleObserver[] tempObservers = null;
        synchronized (this) {
            if (this.dirty) {
                this.dirty = false;

                tempObservers = new LifecycleObserver[this.observers.size()];
                this.observers.toArray(tempObservers);
            }
        }

        if (tempObservers != null) {
            LifecycleObserver[] arrayOfLifecycleObserver;
            int j = (arrayOfLifecycleObserver = tempObservers).length;
            for (int i = 0; i < j; i++) {
                LifecycleObserver observer = arrayOfLifecycleObserver[i];
                observer.onStop();
            }
        }
    }

    public final void notifyExit() {
        LifecycleObserver[] tempObservers = null;
        synchronized (this) {
            if (this.dirty) {
                this.dirty = false;

                tempObservers = new LifecycleObserver[this.observers.size()];
                this.observers.toArray(tempObservers);
            }
        }

        if (tempObservers != null) {
            LifecycleObserver[] arrayOfLifecycleObserver;
            int j = (arrayOfLifecycleObserver = tempObservers).length;
            for (int i = 0; i < j; i++) {
                LifecycleObserver observer = arrayOfLifecycleObserver[i];
                observer.onExit();
            }
        }
    }
}
