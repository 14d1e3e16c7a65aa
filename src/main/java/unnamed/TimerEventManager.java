/*
 * Singleton logger for plain and timer events. logEvent posts a LogEventTask to the executor, and
 * the session callbacks keep the current session. When a session resumes, stops or ends, every
 * running timer event is given its duration, and the list is cleared only after the batch update
 * succeeds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimerEventManager extends EventNotifier implements SessionObserver {

	static final String logTag = TimerEventManager.class.getSimpleName();
	private static TimerEventManager instance = new TimerEventManager();

	/**
	 * Running timer events; LogEventTask reads this list to refuse plain events that share an id.
	 */
	List timerEvents = new ArrayList();
	SessionRecord session;

	private TimerEventManager() {
	}

	public static TimerEventManager getInstance() {
		return instance;
	}

	/**
	 * Duration is in seconds up to the session's endTime. For example, a start of 2000 and an end
	 * of 9500 give 7.5. Returns false for a null session or when updateEvents fails, including
	 * when the list is empty.
	 */
	private boolean updateTimerEvents(SessionRecord session) {
		if (session == null) return false;

		final AnalyticsDatabase db = AnalyticsDatabase.getInstance();
		for (Iterator i = timerEvents.iterator(); i.hasNext(); ) {
			EventRecord eventRecord = (EventRecord) i.next();
			eventRecord.duration = (double) (session.endTime - eventRecord.startTime) / 1000D;
		}

		return db.updateEvents(timerEvents);
	}

	@Override
	public final void onPause(SessionRecord sessionRecord) {
		session = sessionRecord;
	}

	public final synchronized void logEvent(String eventId) {
		logEvent(eventId, null);
	}

	/**
	 * Only the task is posted here; all checks and the database write happen later when the
	 * executor runs it.
	 */
	public final synchronized void logEvent(String eventId, Map params) {
		TaskExecutor.getInstance().post(new LogEventTask(this, eventId, params));
	}

	@Override
	public final void onResume(SessionRecord sessionRecord) {
		// Cleared first so that events posted from now on are refused until a new session arrives.
		session = null;
		if (updateTimerEvents(sessionRecord)) {
			LogUtil.logDebug(logTag, "Stop all timer events " + timerEvents.toString());
			LogUtil.logFile("Stop all timer events: " + timerEvents.toString());
			LogUtil.toast("Stop all timer events");
			timerEvents.clear();
		}
	}

	@Override
	public final void onStart(SessionRecord sessionRecord) {
		session = sessionRecord;
	}

	@Override
	public final void onStop(SessionRecord sessionRecord) {
		session = null;
		if (updateTimerEvents(sessionRecord)) {
			LogUtil.logDebug(logTag, "Stop all timer events: " + timerEvents.toString());
			LogUtil.logFile("Stop all timer events: " + timerEvents.toString());
			LogUtil.toast("Stop all timer events");
			timerEvents.clear();
		}
	}

	@Override
	public final void onEnd(SessionRecord sessionRecord) {
		if (updateTimerEvents(sessionRecord)) {
			LogUtil.logDebug(logTag, "Stop all timer events: " + timerEvents.toString());
			LogUtil.logFile("Stop all timer events: " + timerEvents.toString());
			LogUtil.toast("Stop all timer events");
			timerEvents.clear();
		}
	}
}
