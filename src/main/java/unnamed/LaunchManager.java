/*
 * Tracks app launches as a session observer. A launch row is opened on session start or pause and
 * closed with its duration on resume, stop or end. Launch observers are told of each start and
 * stop, with changed set to true first so that the notifier delivers.
 */
package unnamed;

public class LaunchManager extends LaunchNotifier implements SessionObserver {

	private static final String logTag = LaunchManager.class.getSimpleName();
	private SessionRecord session;
	private LaunchRecord currentLaunch;
	private static LaunchManager instance = new LaunchManager();

	private LaunchManager() {
	}

	public static LaunchManager getInstance() {
		return instance;
	}

	/**
	 * Duration is in seconds, measured from the launch start to the session's endTime. For
	 * example, a start of 1000 and an end of 6500 give 5.5. Returns false when either record is
	 * null or no row is updated.
	 */
	private synchronized boolean updateLaunchDuration(SessionRecord sessionRecord, LaunchRecord launchRecord) {
		boolean result = false;

		if (sessionRecord != null && launchRecord != null) {
			AnalyticsDatabase database = AnalyticsDatabase.getInstance();
			launchRecord.duration = (double) (sessionRecord.endTime - launchRecord.startTime) / 1000D;

			if (database.updateLaunch(launchRecord) > 0) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Returns null when no session is known or the insert fails, and in that case no launch is
	 * started.
	 */
	private synchronized LaunchRecord createLaunch() {
		LaunchRecord record = null;

		if (session != null) {
			AnalyticsDatabase appDatabase = AnalyticsDatabase.getInstance();

			long curTime = System.currentTimeMillis();
			long rowId = appDatabase.insertLaunch(session.sessionId, curTime);

			if (rowId != -1) {
				record = new LaunchRecord();
				record.rowId = rowId;
				record.sessionId = session.sessionId;
				record.startTime = curTime;
			}
		}

		return record;
	}

	@Override
	public final void onPause(SessionRecord sessionRecord) {
		// Opens a new launch and replaces any launch that is still open.
		session = sessionRecord;
		currentLaunch = createLaunch();
		if (currentLaunch != null) {
			changed = true;
			notifyLaunchStart(currentLaunch);
			LogUtil.logDebug(logTag, "Start new launch: " + currentLaunch.toString());
		} else {
			LogUtil.logDebug(logTag, "Can't start new launch.");
		}
	}

	@Override
	public final void onResume(SessionRecord sessionRecord) {
		session = sessionRecord;
		// With no open launch this returns false, so nothing is logged or sent.
		if (updateLaunchDuration(session, currentLaunch)) {
			LogUtil.logDebug(logTag, "Stop launch: " + currentLaunch.toString());
			changed = true;
			notifyLaunchStop(currentLaunch);
			currentLaunch = null;
		}
	}

	@Override
	public final void onStart(SessionRecord sessionRecord) {
		session = sessionRecord;
		currentLaunch = createLaunch();
		if (currentLaunch != null) {
			changed = true;
			notifyLaunchStart(currentLaunch);
			LogUtil.logDebug(logTag, "Start new launch: " + currentLaunch.toString());
		} else {
			LogUtil.logDebug(logTag, "Can't start new launch.");
		}
	}

	@Override
	public final void onStop(SessionRecord sessionRecord) {
		session = sessionRecord;
		if (updateLaunchDuration(session, currentLaunch)) {
			LogUtil.logDebug(logTag, "Stop launch: " + currentLaunch.toString());
			changed = true;
			notifyLaunchStop(currentLaunch);
			currentLaunch = null;
		}
	}

	@Override
	public final void onEnd(SessionRecord sessionRecord) {
		session = sessionRecord;
		// Closes the launch like onStop but sends observers no stop notification.
		if (updateLaunchDuration(session, currentLaunch)) {
			LogUtil.logDebug(logTag, "Stop launch: " + currentLaunch.toString());
			currentLaunch = null;
		}
	}
}
