/*
 * Tracks the app's current session through lifecycle callbacks, stores it through
 * AnalyticsDatabase and informs SessionObserver listeners with the inherited notify methods.
 * onStart opens a new session or resumes the current one, onStop stores an end time with status 0,
 * and onExit closes it with status 1, the state SessionLoadTask selects for upload. Each notify
 * call is preceded by setting changed, because SessionNotifier ignores a notify otherwise. All
 * session changes happen in synchronized methods of the one eager instance.
 */
package unnamed;

/**
 * Session manager
 *
 */
public class SessionManager extends SessionNotifier implements LifecycleObserver {

    private static final String TAG = SessionManager.class.getSimpleName();

    // Session manager instance
    private static SessionManager INSTANCE = new SessionManager();

    // Current session. type:SessionRecord
    private SessionRecord session;

    private SessionManager() {
    }


    /**
     * Get Session manager instance
     * @return Session manager instance
     */
    public static SessionManager getInstance() {
        // The instance is created when the class loads, so no locking is needed here.
        return INSTANCE;
    }

    /**
     * Get current session id
     * @return Current session id, null when no session is open
     */
    public final synchronized String getSessionId() {
        return session != null ? session.sessionId : null;
    }

    /**
     * Start session
     */
    private synchronized void startSession() {
        AnalyticsDatabase database = AnalyticsDatabase.getInstance();

        // Delete outdated sessions
        database.deleteOutdatedSessions(Analytics.getInstance().getLastActiveTime());


        // Case 1: Current session is null
        if (session == null) {
            // Get Last session record
            SessionRecord lastSession = database.getLastSession();
            // A stored status-0 row with a nonzero end time was paused but never closed, so it is
            // closed with status 1 to make it uploadable; a status-0 row with end time 0 was never
            // paused and is deleted instead.
            if (lastSession != null && lastSession.status == 0 && lastSession.endTime != 0) {
                // Stop last session
                if (closeSession(lastSession)) {
                    LogUtil.logDebug(TAG, "Stop old session: " + lastSession.toString());
                    LogUtil.toast("Stop old session: " + lastSession.toString());
                    LogUtil.logFile("Stop old session");
                    changed = true;
                    // A stored session closed here is reported with notifyResume, which reaches
                    // observers' onResume.
                    notifyResume(lastSession);
                }
            } else if (lastSession != null && lastSession.status == 0) {
                // Delete invalid session data
                if (deleteLastSession(lastSession)) {
                    LogUtil.logDebug(TAG, "Delete invalid session: " + lastSession.toString());
                    LogUtil.toast("Delete invalid session: " + lastSession.toString());
                    LogUtil.logFile("Delete invalid session");
                }
            }

            // Create and start the new session
            long startTime = System.currentTimeMillis();
            // Each new session gets a fresh id even when one starts in the same millisecond,
            // because a random number is hashed in.
            String sessionId = generateSessionId();
            // The row starts with end time 0 and status 0; a result of -1 means the insert failed
            // and leaves no current session.
            long result = database.insertSession(sessionId, startTime, 0, 0);
            if (result != -1) {

                session = new SessionRecord();
                session.sessionId = sessionId;
                session.startTime = startTime;
                session.endTime = 0;
                session.status = 0;
                LogUtil.logDebug(TAG, "Start new session: " + session.toString());
                LogUtil.toast("Start new session: " + session.toString());
                LogUtil.logFile("Start new session");
                changed = true;
                // A new session is reported with notifyPause, so observers get onPause;
                // UploadStrategyManager.onPause answers this with a config request.
                notifyPause(session);
            } else {
                session = null;

            }
        }
        // Case 2: Current session is not null
        else {
            // Check if session timeout
            if (System.currentTimeMillis() - session.endTime > Analytics.getInstance().getSessionInterval()) {

                // Stop current session
                if (closeSession(session)) {
                    // Reached when the time since the stored end time exceeds the session
                    // interval, e.g. paused 15000 ms ago with interval 10000 ms. It is also
                    // reached when onStart repeats with no pause in between, since endTime is 0
                    // and the gap is the whole clock value.
                    LogUtil.logDebug(TAG, "Stop old session: " + session.toString());
                    LogUtil.toast("Stop old session: " + session.toString());
                    LogUtil.logFile("Stop old session");
                    changed = true;
                    notifyResume(session);
                    // Whether or not the close was stored, the code below replaces session with a
                    // new record or with null.
                    session = null;
                }

                // Delete outdated sessions
                database.deleteOutdatedSessions(7776000000L);
                // Create and start a new session
                long startTime = System.currentTimeMillis();
                String sessionId = generateSessionId();
                long result = database.insertSession(sessionId, startTime, 0, 0);
                if (result != -1) {

                    session = new SessionRecord();
                    session.sessionId = sessionId;
                    session.startTime = startTime;
                    session.endTime = 0;
                    session.status = 0;
                    LogUtil.logDebug(TAG, "Start new session: " + session.toString());
                    LogUtil.toast("Start new session: " + session.toString());
                    LogUtil.logFile("Start new session");
                    changed = true;
                    notifyPause(session);
                } else {
                    session = null;
                }
            } else { // Else resume current session
                // The same session continues, keeping its start time; its end time is cleared, so
                // the next pause sets it again.
                session.endTime = 0;
                changed = true;
                // A resumed session is reported with notifyStart, and nothing is written to the
                // database here.
                notifyStart(session);
                LogUtil.logDebug(TAG, "Resume last session: " + session.toString());
                LogUtil.toast("Resume last session: " + session.toString());
                LogUtil.logFile("Resume last session");

            }
        }
    }

    /**
     * Pause session
     */
    private synchronized void pauseSession() {

        // Without a current session nothing is stored or notified.
        if (session == null) {
            LogUtil.logWarning(TAG, "Illegal option: you must start session before pause it.");
            return;
        }
        boolean result = false;
        if (session != null) {
            // Save session pause data to database
            AnalyticsDatabase database = AnalyticsDatabase.getInstance();
            // A running session's end time is set by its pause, so the timeout check measures
            // from the latest pause.
            if (session.endTime == 0) {
                session.endTime = System.currentTimeMillis();
            }
            // Status stays 0, so the row is not loaded for upload until some later start or exit
            // closes it.
            session.status = 0;
            result = database.updateSession(session);
        }
        if (result) {
            LogUtil.logDebug(TAG, "Pause current session: " + session.toString());
            LogUtil.toast("Pause current session: " + session.toString());
            LogUtil.logFile("Pause current session");
            changed = true;
            // A pause reaches observers through notifyStop and their onStop.
            notifyStop(session);
        }
    }

    // Update session data
    private static boolean closeSession(SessionRecord session) {
        // Serves both the stored last session and the current one; an end time set by a pause is
        // kept, so the close time is the pause time when one exists.
        boolean result = false;
        if (session != null) {
            // Update session data to database
            AnalyticsDatabase database = AnalyticsDatabase.getInstance();
            if (session.endTime == 0) {
                session.endTime = System.currentTimeMillis();
            }
            session.status = 1;
            result = database.updateSession(session);
        }
        return result;
    }

    // Delete session data
    private static boolean deleteLastSession(SessionRecord session) {
        boolean result = false;
        if (session != null) {
            // Delete session data
            AnalyticsDatabase database = AnalyticsDatabase.getInstance();
            // Succeeds only when at least one row was removed.
            result = database.getWritableDatabase().delete("t_session", "session_id = ?", new String[]{session.sessionId}) > 0;
        }
        return result;
    }

    /**
     * Stop session
     */
    private synchronized void stopSession() {

        if (session == null) {
            LogUtil.logWarning(TAG, "Illegal option: you must start session before pause it.");
            return;
        }
        // session remains set after closing, so an onStart within the session interval resumes it,
        // and the next pause stores status 0 for it again.
        if (closeSession(session)) {
            LogUtil.logDebug(TAG, "Stop current session: " + session.toString());
            LogUtil.toast("Stop current session: " + session.toString());
            LogUtil.logFile("Stop current session");
            changed = true;
            notifyEnd(session);
        }
    }

    /**
     * Generate session ID
     * @return session ID
     */
    private static String generateSessionId() {
        long startTime = System.currentTimeMillis();
        double randomNumber = Math.random();
        // The id is the Md5Hasher result for the current millis joined to a random double.
        String sessionId = new Md5Hasher().hash(String.valueOf(startTime) + String.valueOf(randomNumber));
        return sessionId;
    }

    @Override
    public final void onStart() {
        // Lifecycle mapping: start runs startSession, stop runs pauseSession and exit runs
        // stopSession.
        startSession();
    }

    @Override
    public final void onStop() {
        pauseSession();
    }

    @Override
    public final void onExit() {
        stopSession();
    }
}
