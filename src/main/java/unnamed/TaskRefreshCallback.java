/*
 * After a dialog is dismissed, shows the network dialog again when the device has a connection
 * that is not Wi-Fi.
 */
package unnamed;

import com.renvozo.cloudphotos.task.activity.TaskManagerActivity;

public class TaskRefreshCallback implements DialogCallback {

    final TaskManagerActivity activity;

    public TaskRefreshCallback(TaskManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogDismissed() {
        // Nothing happens on Wi-Fi or with no network at all; only another kind of connection gets
        // through.
        if (NetworkUtil.isWifiConnected(activity)) return;
        if (!NetworkUtil.isNetworkAvailable(activity)) return;
        // runOnUiThread runs the task at once on the UI thread, and otherwise posts it there.
        activity.runOnUiThread(new TaskRefreshRunnable(this));
    }
}
