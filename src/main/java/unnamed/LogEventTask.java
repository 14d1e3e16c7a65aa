/*
 * Logs one plain event away from the caller's thread, after checking that a session exists, that
 * the id is non-empty, that the clock is not earlier than the session start and that no timer
 * event with that id is running. A passing event is stored with zero duration, and observers are
 * notified.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

final class LogEventTask extends FailSafeTask {

	@Override
	final protected void perform()
	{
		// A running timer event with the same id blocks logging a plain event
		EventRecord timerEvent = null;
		// Linear scan of the manager's timer events; the first one whose id matches is the one
		// that blocks logging.
		if(eventId != null)
		{
			Iterator iter = manager.timerEvents.iterator();
			do
			{
				if(!iter.hasNext())
					break;
				EventRecord eventRecord = (EventRecord)iter.next();
				if(eventRecord.eventId.equals(eventId))
				{
					timerEvent = eventRecord;
					break;
				}
			} while(true);
		}
		// The session is read when the task runs, not when logEvent was called.
		if(manager.session == null)
		{
			LogUtil.logWarning(TimerEventManager.logTag, (new StringBuilder()).append("Can't log Event[").append(eventId).append("] for session is null.").toString());
			return;
		}
		if(eventId == null || TextUtils.isEmpty(eventId))
		{
			LogUtil.logWarning(TimerEventManager.logTag, "Can't log event for event id is null.");
			return;
		}
		// Rejects events whose current time is before the session start, for example after the
		// device clock was set back.
		if(System.currentTimeMillis() < manager.session.startTime)
		{
			LogUtil.logWarning(TimerEventManager.logTag, (new StringBuilder()).append("Can't log Event[").append(eventId).append("] for event.start_time < session.start_time.").toString());
			return;
		}
		if(timerEvent != null)
		{
			LogUtil.logWarning(TimerEventManager.logTag, (new StringBuilder()).append("Can't log event for Event[").append(eventId).append("] is a timer event, you must stop it first.").toString());
		} 
		else
		{
			AnalyticsDatabase db = AnalyticsDatabase.getInstance();
			long rowId = db.insertEvent(manager.session.sessionId, eventId, System.currentTimeMillis(), 0L, params);
			if(rowId != -1L)
			{
				// Must be set before notifying, or the notifier delivers nothing.
				manager.changed = true;
				// A null map selects onEvent; any non-null map, even an empty one, selects
				// onEventWithParams.
				if(params == null)
					manager.notifyEvent(eventId);
				else
					manager.notifyEventWithParams(eventId, params);
				LogUtil.logDebug(TimerEventManager.logTag, (new StringBuilder()).append("Log a new event: EventId=").append(eventId).append(", Params=").append(params != null ? params.toString() : "No params").toString());
				LogUtil.logFile((new StringBuilder()).append("Log a new event: EventId=").append(eventId).append(", Params=").append(params != null ? params.toString() : "No params").toString());
				LogUtil.toast((new StringBuilder()).append("Log a new event: ").append(eventId).toString());
			}
		}
	}

	LogEventTask(TimerEventManager timerEventManager, String eventId, Map params)
	{
		super();
		manager = timerEventManager;
		this.eventId = eventId;
		this.params = params;
	}

	private TimerEventManager manager;
	private String eventId;
	private Map params;
}
