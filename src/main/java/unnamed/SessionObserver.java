/*
 * The callbacks SessionNotifier delivers, one per notify method, each with the affected session.
 */
package unnamed;

public interface SessionObserver {

    void onStart(SessionRecord currentSession);
    void onPause(SessionRecord lastSession);
    void onResume(SessionRecord currentSession);
    void onStop(SessionRecord currentSession);
    void onEnd(SessionRecord lastSession);
}
