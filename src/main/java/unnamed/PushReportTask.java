/*
 * Defers PushUtils.reportPush(context, info) to whichever thread or executor runs this task.
 */
package unnamed;

import android.content.Context;

final class PushReportTask implements Runnable {
    final Context context;
    final String info;

    PushReportTask(Context ctx, String info) {
        this.context = ctx;
        this.info = info;
    }

    @Override
    public void run() {
        PushUtils.reportPush(context, info);
    }
}
