/*
 * After a successful upload, deletes from t_session the row of every session listed in the
 * uploaded payload. It reaches that payload through the callback's upload thread and does nothing
 * when the payload is null.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class ExpiredSessionCleanTask extends FailSafeTask {

    private UploadCallback callback;

    ExpiredSessionCleanTask(UploadCallback uploadCallback) {
        this.callback = uploadCallback;
    }

    @Override
    protected final void perform() {
        AnalyticsDatabase database = AnalyticsDatabase.getInstance();
        ReportPayload log = callback.uploadThread.log;
        if (log != null) {
            SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();
            for (SessionRecord session : (List<SessionRecord>) log.sessions) {
                sqLiteDatabase.delete("t_session", "session_id = ?", new String[]{session.sessionId});
            }
        }
    }
}
