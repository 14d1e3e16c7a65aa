/*
 * Stores the SDK's analytics in an SQLite file with five tables: sessions, launches, events, event
 * parameters and pages. A single lazily built instance is reached through getInstance, and the
 * managers call its insert and update methods as session callbacks arrive. Most writers catch
 * exceptions and report failure by returning -1, 0 or false instead of throwing. Launch, event and
 * page rows are tied to a session by the session_id text, and each parameter row is tied to one
 * event by event_id plus that event's _id. Deleting a session therefore cascades through the
 * triggers to everything recorded under it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnalyticsDatabase extends SQLiteOpenHelper {

	private static final String logTag = AnalyticsDatabase.class.getSimpleName();
	/**
	 * Built on the first getInstance call and shared by every caller afterwards.
	 */
	private static AnalyticsDatabase instance;

	private AnalyticsDatabase(Context context) {
		// The file name and schema version 7 are passed to the helper; raising the version makes
		// the helper run onUpgrade, which wipes all tables.
		super(context, "AnalyticsSdk.db", null, 7);
	}

	/**
	 * Synchronized so that two threads calling at once cannot build two helpers; the context is
	 * taken from Analytics on the first call only.
	 */
	public static synchronized AnalyticsDatabase getInstance() {
		if (instance == null) {
			Context context = Analytics.getInstance().getContext();
			instance = new AnalyticsDatabase(context);
		}
		return instance;
	}

	/**
	 * Returns the number of rows changed: 0 for a null record, a failed update or an unmatched row
	 * id, and normally 1 when rowId matches an existing _id.
	 */
	public final int updateLaunch(LaunchRecord launchRecord) {
		int result = 0;
		try {
			if (launchRecord != null) {
				SQLiteDatabase database = getWritableDatabase();
				ContentValues values = new ContentValues();

				values.put("session_id", launchRecord.sessionId);
				values.put("start_time", launchRecord.startTime);
				values.put("duration", launchRecord.duration);

				// The row is found by its autoincrement _id, so rowId must be the value that
				// insertLaunch returned.
				result = database.update("t_launch", values, "_id = ?",
						new String[]{launchRecord.rowId + ""});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns the new row's _id, or -1 when sessionId is null or the insert fails; the caller
	 * keeps this id to update the duration later.
	 */
	public final long insertLaunch(String sessionId, long startTime) {
		long rowId = -1;

		try {
			if (sessionId != null) {
				SQLiteDatabase database = getWritableDatabase();
				ContentValues values = new ContentValues();

				values.put("session_id", sessionId);
				values.put("start_time", startTime);
				// A new launch always starts with zero duration, and updateLaunch fills it in when
				// the launch is closed.
				values.put("duration", 0);

				rowId = database.insert("t_launch", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}


	/**
	 * Returns the new _id, or -1 for a null or empty sessionId or a failed insert.
	 */
	public final long insertSession(String sessionId, long startTime, long endTime, int state) {
		long rowId = -1;

		try {
			if (sessionId != null && !TextUtils.isEmpty(sessionId)) {
				SQLiteDatabase database = getWritableDatabase();
				ContentValues values = new ContentValues();

				values.put("session_id", sessionId);
				values.put("start_time", startTime);
				values.put("end_time", 0L);
				values.put("state", 0);

				rowId = database.insert("t_session", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowId;
	}

	/**
	 * The event row and all of its parameter rows are written in one transaction, so either all of
	 * them are stored or none are. Returns the event's _id, or -1 on any failure.
	 */
	public final long insertEvent(String sessionId, String eventId, long startTime, long duration, Map params) {
		// Opened outside the try, so a failure to open the database reaches the caller instead of
		// being turned into -1.
		final SQLiteDatabase database = getWritableDatabase();
		long rowId = -1;

		try {
			database.beginTransaction();

			ContentValues values = new ContentValues();
			values.put("session_id", sessionId);
			values.put("event_id", eventId);
			values.put("start_time", startTime);
			values.put("duration", 0L);

			rowId = database.insert("t_event", null, values);

			// With a null map only the event row is written. For example, an event given _id 12
			// with two entries gets two t_param rows, each with event_minor_id 12.
			if (rowId != -1 && params != null) {
				for (Object param : params.entrySet()) {
					// Keys and values must be Strings; any other type raises ClassCastException
					// here, which the catch turns into -1 and a rollback.
					Map.Entry<String, String> entry = (Map.Entry<String, String>) param;

					values = new ContentValues();
					values.put("event_id", eventId);
					// Linking by the event's _id as well as its event_id keeps parameters of
					// repeated events with the same id apart, and the t_param trigger depends on
					// this link.
					values.put("event_minor_id", rowId);
					values.put("param_name", entry.getKey());
					values.put("param_value", entry.getValue());

					// A single failed parameter insert marks the whole call as failed; because the
					// transaction is never marked successful, the event row is rolled back too.
					if (database.insert("t_param", null, values) == -1) {
						rowId = -1;
						break;
					}
				}
			}


			// Only a fully successful insert is committed; endTransaction in the finally block
			// rolls back everything else.
			if (rowId != -1) {
				database.setTransactionSuccessful();
			}
		} catch (Exception e) {
			rowId = -1;
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}

		return rowId;
	}

	/**
	 * Removes closed sessions, meaning state 1, whose end_time is at least purgeTime milliseconds
	 * old. For example, with now at 10000, end_time at 4000 and purgeTime at 5000, 6000 >= 5000
	 * and the row is deleted. The triggers then remove that session's launches, events, pages and
	 * parameters.
	 */
	public final void deleteOutdatedSessions(long purgeTime){
		// The current time is captured once in Java and embedded in the SQL, so every row is
		// compared against the same instant.
		String where = "(" + System.currentTimeMillis() + " - end_time >= " + purgeTime + ") AND state = 1";
		SQLiteDatabase database = getWritableDatabase();
		int deleteCount = database.delete("t_session", where, null);
		if (deleteCount > 0){
			LogUtil.logDebug(logTag, "Delete outdated sessions: " + deleteCount);
			LogUtil.logFile("Delete outdated sessions: " + deleteCount);
			LogUtil.toast("Delete outdated sessions: " + deleteCount);
		}
	}


	/**
	 * Returns true when at least one t_session row with the record's session_id was rewritten; a
	 * null record or an exception gives false.
	 */
	public final boolean updateSession(SessionRecord sessionRecord) {
		boolean result = false;

		if (sessionRecord != null) {
			SQLiteDatabase database = getWritableDatabase();

			try {
				ContentValues values = new ContentValues();

				values.put("session_id", sessionRecord.sessionId);
				values.put("start_time", sessionRecord.startTime);
				values.put("end_time", sessionRecord.endTime);
				values.put("state", sessionRecord.status);

				// Matched by session_id text rather than _id, so all rows that share the id
				// receive the same values.
				int updateCount = database.update("t_session", values, "session_id = ?",
						new String[]{sessionRecord.sessionId});

				if (updateCount > 0) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Applies every record's timing in one transaction. Returns true once it is committed, and
	 * false for a null or empty list or for any exception, in which case every update is rolled
	 * back.
	 */
	public final boolean updateEvents(List eventRecords) {

		if(eventRecords != null && !eventRecords.isEmpty()){
			final SQLiteDatabase database = getWritableDatabase();
			try {
				database.beginTransaction();

				for (Iterator i = eventRecords.iterator();
				     i.hasNext(); ) {
					EventRecord eventRecord = (EventRecord) i.next();
					ContentValues values = new ContentValues();

					values.put("session_id", eventRecord.sessionId);
					values.put("event_id", eventRecord.eventId);
					values.put("start_time", eventRecord.startTime);
					values.put("duration", eventRecord.duration);

					// A row must match both its _id (rowId) and its event_id.
					database.update("t_event", values,
							"_id = ? AND event_id = ?", new String[]{
							String.valueOf(eventRecord.rowId),
							String.valueOf(eventRecord.eventId)});
				}

				database.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		}
		return false;
	}

	/**
	 * Returns the session row with the highest _id, meaning the most recently inserted one, or
	 * null when the table is empty.
	 */
	public final SessionRecord getLastSession() {
		Cursor cursor = null;
		SessionRecord record = null;

		SQLiteDatabase database = getWritableDatabase();

		cursor = database.rawQuery("SELECT * FROM t_session ORDER BY _id DESC LIMIT 0,1", null);

		try {
			if (cursor != null && cursor.moveToFirst()) {
				record = new SessionRecord();
				record.sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
				record.startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
				record.endTime = cursor.getLong(cursor.getColumnIndex("end_time"));
				record.status = cursor.getInt(cursor.getColumnIndex("state"));
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		return record;
	}

	/**
	 * Writes every page's timing in one transaction, in the same way as updateEvents; the record's
	 * sequence is used as the row _id.
	 */
	public final boolean updatePages(List pageRecords) {

		if (pageRecords != null && !pageRecords.isEmpty()) {
			final SQLiteDatabase database = getWritableDatabase();
			try {
				database.beginTransaction();

				for (Iterator i = pageRecords.iterator();
				     i.hasNext(); ) {
					PageRecord pageRecord = (PageRecord) i.next();
					ContentValues values = new ContentValues();

					values.put("session_id", pageRecord.sessionId);
					values.put("page_id", pageRecord.pageId);
					values.put("start_time", pageRecord.startTime);
					values.put("end_time", pageRecord.endTime);

					database.update("t_page", values, "_id = ? AND page_id = ?", new String[]{
							String.valueOf(pageRecord.sequence),
							String.valueOf(pageRecord.pageId)
					});
				}

				database.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
		}
		return false;
	}

	/**
	 * Runs once when the database file is first created, and again from onUpgrade after the tables
	 * are dropped.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		try {
			sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS t_session(_id INTEGER PRIMARY KEY AUTOINCREMENT,session_id TEXT NOT NULL,start_time INTEGER NOT NULL,end_time INTEGER DEFAULT NULL,state INTEGER DEFAULT 0)");
			sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS t_event(_id INTEGER PRIMARY KEY AUTOINCREMENT,session_id TEXT NOT NULL,event_id TEXT NOT NULL,start_time INTEGER NOT NULL,duration DOUBLE DEFAULT 0)");
			sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS t_launch(_id INTEGER PRIMARY KEY AUTOINCREMENT,start_time INTEGER NOT NULL,session_id TEXT NOT NULL, duration DOUBLE DEFAULT 0)");
			sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS t_param(_id INTEGER PRIMARY KEY AUTOINCREMENT,param_name TEXT NOT NULL,param_value TEXT NOT NULL,event_id TEXT NOT NULL,event_minor_id INTEGER NOT NULL)");
			sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS t_page(_id INTEGER PRIMARY KEY AUTOINCREMENT,session_id TEXT NOT NULL, page_id TEXT NOT NULL, start_time INTEGER NOT NULL,end_time INTEGER DEFAULT NULL)");

			// These triggers provide cascade deletion: removing a session deletes its events,
			// launches and pages, and each deleted event then deletes its own parameter rows.
			sqLiteDatabase.execSQL("CREATE TRIGGER trigger_auto_delete_event AFTER DELETE ON t_session BEGIN DELETE FROM t_event WHERE session_id = OLD.session_id; END");
			sqLiteDatabase.execSQL("CREATE TRIGGER trigger_auto_delete_launch AFTER DELETE ON t_session BEGIN DELETE FROM t_launch WHERE session_id = OLD.session_id; END");
			sqLiteDatabase.execSQL("CREATE TRIGGER trigger_auto_delete_page AFTER DELETE ON t_session BEGIN DELETE FROM t_page WHERE session_id =  OLD.session_id; END");
			// Matches both event_id and _id, so only the parameters of the deleted event row are
			// removed, not those of other events with the same id.
			sqLiteDatabase.execSQL("CREATE TRIGGER trigger_auto_delete_param AFTER DELETE ON t_event BEGIN DELETE FROM t_param WHERE event_id = OLD.event_id AND event_minor_id = OLD._id; END");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any version increase drops all five tables and recreates them, discarding every stored
	 * record; no data is migrated.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		try {
			if(newVersion > oldVersion){
				// Dropping a table also drops its triggers, so the trigger statements in onCreate,
				// which have no IF NOT EXISTS, do not collide on recreation.
				sqLiteDatabase.execSQL("DROP TABLE IF EXISTS t_session");
				sqLiteDatabase.execSQL("DROP TABLE IF EXISTS t_event");
				sqLiteDatabase.execSQL("DROP TABLE IF EXISTS t_launch");
				sqLiteDatabase.execSQL("DROP TABLE IF EXISTS t_param");
				sqLiteDatabase.execSQL("DROP TABLE IF EXISTS t_page");
				onCreate(sqLiteDatabase);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
