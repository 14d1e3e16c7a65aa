/*
 * Confirms a task dialog: it starts the unfinished transfers, or shows the network dialog when
 * transfers are held for Wi-Fi.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.renvozo.cloudphotos.task.activity.TaskManagerActivity;

public class TaskConfirmClickListener implements DialogInterface.OnClickListener {

    final TaskManagerActivity activity;

    public TaskConfirmClickListener(TaskManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed first, so it is gone even when the network check below stops the
        // handler.
        dialog.dismiss();
        final Context context = TaskManagerActivity.getHostContext(activity);
        // With no network nothing else happens, and the dialog-showing flag stays as it was.
        if (!NetworkUtils.isNetworkAvailable(context)) return;
        // Tasks start only if the Wi-Fi-only setting is off and the over-quota wait is not active;
        // otherwise the network dialog is shown with true.
        if (!AppPrefs.isWifiTransformEnabled() && !TransferGuard.isWaitWifiOverQuota()) {
            TaskManagerActivity.accessStartUnfinishedTasks(activity);
            TaskManagerActivity.setDialogShowing(activity, false);
        } else {
            TaskManagerActivity.accessShowNetworkDialog(activity, true);
        }
    }
}
