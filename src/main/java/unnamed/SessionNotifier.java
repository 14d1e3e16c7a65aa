/*
 * Keeps a list of SessionObserver instances and a changed flag. Each notify method proceeds only
 * when changed is set, clears it and copies the list under the lock, then calls the matching
 * observer method outside the lock. Because of that copy, observers added during a callback do not
 * join the current round. A subclass must set changed before every notify call, and one set flag
 * allows exactly one notification.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class SessionNotifier {

    /**
     * Raw list of SessionObserver objects in registration order.
     */
    private List observers = new ArrayList();

     /**
      * SessionManager sets this inside its synchronized methods, which hold the same monitor as
      * the blocks here.
      */
     boolean changed = false;


    public SessionNotifier()
    {
        super();
    }

    public final void addObserver(SessionObserver observer) {
        // A null observer is rejected with NullPointerException instead of being stored.
        if (observer == null) {
            throw new NullPointerException("observer == null");
        } else {
            synchronized(this) {
                // An observer already equal to a listed one is not added twice.
                if(!this.observers.contains(observer)) {
                    this.observers.add(observer);
                }
            }
        }
    }
    /**
     * Calls onStart on each observer.
     */
    public final void notifyStart(SessionRecord session) {
        Object[] snapshot = null;
        synchronized(this) {
            if(!this.changed) {
                return;
            }
            this.changed = false;
            // The array is typed SessionObserver[], so toArray fills it and each element cast
            // succeeds.
            snapshot = new SessionObserver[this.observers.size()];
            this.observers.toArray(((Object[])snapshot));
        }

        if(snapshot != null) {
            Object[] observerArray = snapshot;
            int length = snapshot.length;
            for(int i = 0; i < length; ++i) {
                // An exception thrown by an observer propagates and skips the remaining observers.
                Object observer = observerArray[i];
                ((SessionObserver)observer).onStart(session);
            }
        }
    }

    /**
     * Calls onPause on each observer.
     */
    public final void notifyPause(SessionRecord session) {
        Object[] snapshot = null;
        synchronized(this) {
            if(!this.changed) {
                return;
            }
            this.changed = false;
            snapshot = new SessionObserver[this.observers.size()];
            this.observers.toArray(((Object[])snapshot));
        }

        if(snapshot != null) {
            Object[] observerArray = snapshot;
            int length = snapshot.length;
            for(int i = 0; i < length; ++i) {
                Object observer = observerArray[i];
                ((SessionObserver)observer).onPause(session);
            }
        }
    }

    /**
     * Calls onResume on each observer.
     */
    public final void notifyResume(SessionRecord session) {
        Object[] snapshot = null;
        synchronized(this) {
            if(!this.changed) {
                return;
            }
            this.changed = false;
            snapshot = new SessionObserver[this.observers.size()];
            this.observers.toArray(((Object[])snapshot));
        }

        if(snapshot != null) {
            Object[] observerArray = snapshot;
            int length = snapshot.length;
            for(int i = 0; i < length; ++i) {
                Object observer = observerArray[i];
                ((SessionObserver)observer).onResume(session);
            }
        }
    }

    /**
     * Calls onStop on each observer.
     */
    public final void notifyStop(SessionRecord session) {
        Object[] snapshot = null;
        synchronized(this) {
            if(!this.changed) {
                return;
            }
            this.changed = false;
            snapshot = new SessionObserver[this.observers.size()];
            this.observers.toArray(((Object[])snapshot));
        }

        if(snapshot != null) {
            Object[] observerArray = snapshot;
            int length = snapshot.length;
            for(int i = 0; i < length; ++i) {
                Object observer = observerArray[i];
                ((SessionObserver)observer).onStop(session);
            }
        }
    }

    /**
     * Calls onEnd on each observer.
     */
    public final void notifyEnd(SessionRecord session) {
        Object[] snapshot = null;
        synchronized(this) {
            if(!this.changed) {
                return;
            }
            this.changed = false;
            snapshot = new SessionObserver[this.observers.size()];
            this.observers.toArray(((Object[])snapshot));
        }

        if(snapshot != null) {
            Object[] observerArray = snapshot;
            int length = snapshot.length;
            for(int i = 0; i < length; ++i) {
                Object observer = observerArray[i];
                ((SessionObserver)observer).onEnd(session);
            }
        }
    }
}
