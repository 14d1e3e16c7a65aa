/*
 * Receives app start, stop and exit events from LifecycleSubject notifications.
 */
package unnamed;

public interface LifecycleObserver {
    public void onStart();

    public void onStop();

    void onExit();
}
