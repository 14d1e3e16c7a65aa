/*
 * Keeps the open page records for the current session. On resume, stop or end it stamps each page
 * with the session's end time and writes them all in one transaction. The list is cleared only
 * after the write succeeds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PageManager extends PageNotifier implements SessionObserver {
	private static final String logTag = PageManager.class.getSimpleName();
	private List pages;
	private SessionRecord session;
	private static PageManager instance = new PageManager();

	private PageManager() {
		pages = new ArrayList();
	}

	public static PageManager getInstance() {
		return instance;
	}

	/**
	 * Every page gets the same end time. An empty list makes updatePages return false, so nothing
	 * is logged.
	 */
	private synchronized boolean updatePageEndTimes(SessionRecord sessionRecord) {
		AnalyticsDatabase db = AnalyticsDatabase.getInstance();

		for (Iterator i = pages.iterator(); i.hasNext(); ) {
			PageRecord pageRecord = (PageRecord) i.next();
			pageRecord.endTime = sessionRecord.endTime;
		}

		return db.updatePages(pages);

	}

	@Override
	public final void onPause(SessionRecord sessionRecord) {
		session = sessionRecord;
	}

	@Override
	public final void onResume(SessionRecord sessionRecord) {
		session = null;
		if (updatePageEndTimes(sessionRecord)) {
			LogUtil.logDebug(logTag, "Stop all pages: " + pages.toString());
			LogUtil.logFile("Stop all pages: " + pages.toString());
			LogUtil.toast("Stop all pages");
			// On a failed write the pages are kept and are stamped and written again on the next
			// resume, stop or end.
			pages.clear();
		}
	}

	@Override
	public final void onStart(SessionRecord sessionRecord) {
		session = sessionRecord;
	}

	@Override
	public final void onStop(SessionRecord sessionRecord) {
		session = null;
		if (updatePageEndTimes(sessionRecord)) {
			LogUtil.logDebug(logTag, "Stop all pages: " + pages.toString());
			LogUtil.logFile("Stop all pages: " + pages.toString());
			LogUtil.toast("Stop all pages");
			pages.clear();
		}
	}

	@Override
	public final void onEnd(SessionRecord sessionRecord) {
		session = null;
		if (updatePageEndTimes(sessionRecord)) {
			LogUtil.logDebug(logTag, "Stop all pages: " + pages.toString());
			LogUtil.logFile("Stop all pages: " + pages.toString());
			LogUtil.toast("Stop all pages");
			pages.clear();
		}
	}

}
