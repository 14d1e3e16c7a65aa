/*
 * Builds one upload payload from the database and hands it to a new UploadThread. It reads closed
 * sessions first, then the events and launches whose session passes the same closed-session test,
 * the parameters of each event, and the pages of each loaded session. All of these go into the
 * lists owned by a fresh ReportPayload. The dispatcher's uploading flag was set before this task
 * was posted and is left set when the thread starts; onError clears it so the dispatcher will
 * accept another upload request.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class SessionLoadTask extends FailSafeTask {

    /**
     * Its uploading flag is cleared on error and is passed on to UploadThread.
     */
    private UploadDispatcher2 dispatcher;
    /**
     * Passed unchanged to UploadThread, which calls shouldUpload on the finished payload.
     */
    private UploadFilter filter;


    SessionLoadTask(UploadDispatcher2 dispatcher, UploadFilter filter) {
        this.dispatcher = dispatcher;
        this.filter = filter;
    }

    @Override
    protected final void perform() {
        AnalyticsDatabase analyticsDatabase = AnalyticsDatabase.getInstance();
        SQLiteDatabase database = analyticsDatabase.getWritableDatabase();
        Context context = Analytics.getInstance().getContext();

        ReportPayload log = new ReportPayload(context);
        // These locals refer to the payload's own lists, so adding to them fills log directly.
        List<SessionRecord> sessions = log.sessions;
        List<EventRecord> events = log.events;
        List<LaunchRecord> launches = log.launches;
        List<SessionPages> sessionPages = log.pages;

        // Query sessions
        Cursor sessionCursor = database.rawQuery("SELECT * FROM t_session"
                + " WHERE session_id IS NOT NULL"
                + " AND start_time IS NOT NULL"
                + " AND end_time IS NOT NULL"
                + " AND end_time >= start_time"
                + " AND state = 1", null);
        // state = 1 is the status SessionManager.closeSession writes, so paused or running
        // sessions (status 0) and rows whose end precedes their start are not loaded.
        if (sessionCursor != null) {
            while (sessionCursor.moveToNext()) {
                SessionRecord sessionInfo = new SessionRecord();
                sessionInfo.sessionId = sessionCursor.getString(sessionCursor.getColumnIndex("session_id"));
                sessionInfo.startTime = sessionCursor.getLong(sessionCursor.getColumnIndex("start_time"));
                sessionInfo.endTime = sessionCursor.getLong(sessionCursor.getColumnIndex("end_time"));
                sessions.add(sessionInfo);
            }
            sessionCursor.close();
        }

        // Query events
        Cursor eventCursor = database.rawQuery("SELECT events._id, events.event_id, events.session_id, events.start_time, events.duration"
                + " FROM t_event AS events"
                + " INNER JOIN t_session AS sessions"
                + " ON events.session_id = sessions.session_id"
                + " WHERE events.event_id IS NOT NULL"
                + " AND events.start_time IS NOT NULL"
                + " AND sessions.start_time IS NOT NULL"
                + " AND sessions.end_time IS NOT NULL"
                + " AND sessions.end_time >= sessions.start_time"
                + " AND sessions.state = 1", null);
        // The inner join drops events whose session id matches no closed, valid session, including
        // events with an unknown session id.
        if (eventCursor != null) {
            while (eventCursor.moveToNext()) {
                EventRecord eventInfo = new EventRecord();
                eventInfo.rowId = eventCursor.getLong(eventCursor.getColumnIndex("_id"));
                eventInfo.eventId = eventCursor.getString(eventCursor.getColumnIndex("event_id"));
                eventInfo.sessionId = eventCursor.getString(eventCursor.getColumnIndex("session_id"));
                eventInfo.startTime = eventCursor.getLong(eventCursor.getColumnIndex("start_time"));
                eventInfo.duration = eventCursor.getDouble(eventCursor.getColumnIndex("duration"));

                // Runs one query per event, matching parameters by the event's row id (as a
                // string, in event_minor_id) and its event id; row 42 with id "click" reads rows
                // with event_minor_id "42" and event_id "click".
                Cursor paramCursor = database.rawQuery("SELECT * FROM t_param"
                        + " WHERE event_minor_id = ?"
                        + " AND event_id = ?", new String[]{"" + eventInfo.rowId, eventInfo.eventId});
                if (paramCursor != null) {
                    while (paramCursor.moveToNext()) {
                        EventParam param = new EventParam();
                        param.name = paramCursor.getString(paramCursor.getColumnIndex("param_name"));
                        param.value = paramCursor.getString(paramCursor.getColumnIndex("param_value"));
                        // params is a raw list holding EventParam objects.
                        eventInfo.params.add(param);
                    }
                    paramCursor.close();
                }
                // An event is added even when it has no parameters.
                events.add(eventInfo);
            }
            eventCursor.close();
        }

        // Query launches
        Cursor launchCursor = database.rawQuery("SELECT launches.session_id, launches.start_time, launches.duration"
                + " FROM t_launch AS launches"
                + " INNER JOIN t_session AS sessions"
                + " ON launches.session_id = sessions.session_id"
                + " WHERE launches.session_id IS NOT NULL"
                + " AND launches.start_time IS NOT NULL"
                + " AND sessions.start_time IS NOT NULL"
                + " AND sessions.end_time IS NOT NULL"
                + " AND sessions.end_time >= sessions.start_time"
                + " AND sessions.state = 1", null);
        // Launches pass the same session test through their own join; rowId is not read, so it
        // stays 0.
        if (launchCursor != null) {
            while (launchCursor.moveToNext()) {
                LaunchRecord launchInfo = new LaunchRecord();
                launchInfo.sessionId = launchCursor.getString(launchCursor.getColumnIndex("session_id"));
                launchInfo.startTime = launchCursor.getLong(launchCursor.getColumnIndex("start_time"));
                launchInfo.duration = launchCursor.getDouble(launchCursor.getColumnIndex("duration"));
                launches.add(launchInfo);
            }
            launchCursor.close();
        }

        // Query session pages
        for (SessionRecord session : sessions) {
            // One query per loaded session, restricted by session id and again by the
            // closed-session test.
            Cursor pageCursor = database.rawQuery("SELECT pages.session_id, pages.page_id, pages.start_time, pages.end_time"
                    + " FROM t_page AS pages"
                    + " INNER JOIN t_session AS sessions"
                    + " ON pages.session_id = sessions.session_id"
                    + " WHERE pages.session_id = ?"
                    + " AND pages.start_time IS NOT NULL"
                    + " AND pages.end_time IS NOT NULL"
                    + " AND sessions.start_time IS NOT NULL"
                    + " AND sessions.end_time IS NOT NULL"
                    + " AND sessions.end_time >= sessions.start_time"
                    + " AND sessions.state = 1", new String[]{session.sessionId});
            // A session with no pages adds no SessionPages entry; the cursor is closed on both
            // branches.
            if (pageCursor != null && pageCursor.getCount() > 0) {
                SessionPages pages = new SessionPages();
                pages.sessionId = session.sessionId;
                while (pageCursor.moveToNext()) {
                    PageRecord pageInfo = new PageRecord();
                    pageInfo.sessionId = session.sessionId;
                    pageInfo.pageId = pageCursor.getString(pageCursor.getColumnIndex("page_id"));
                    pageInfo.startTime = pageCursor.getLong(pageCursor.getColumnIndex("start_time"));
                    pageInfo.endTime = pageCursor.getLong(pageCursor.getColumnIndex("end_time"));
                    pages.pages.add(pageInfo);
                }
                sessionPages.add(pages);
                pageCursor.close();
            } else if (pageCursor != null) {
                pageCursor.close();
            }
        }
        // The filter decision, credential checks and network post happen on this new thread; from
        // here on, UploadThread or UploadCallback clears the uploading flag.
        new UploadThread(dispatcher, filter, log).start();
    }

    @Override
    protected final void onError() {
        // Without this, uploading would stay true and every later UploadDispatcher2.upload call
        // would return at once.
        dispatcher.uploading = false;
    }
}
