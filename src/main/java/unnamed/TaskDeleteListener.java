/*
 * Handles the continue button of a transfer notice by starting unfinished tasks or handling
 * finished ones, then reporting which notice was answered.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.renvozo.cloudphotos.task.activity.TaskManagerActivity;

public class TaskDeleteListener implements DialogInterface.OnClickListener {

    final TaskManagerActivity activity;
    final boolean deleteAll;

    public TaskDeleteListener(TaskManagerActivity activity, boolean deleteAll) {
        this.activity = activity;
        this.deleteAll = deleteAll;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Context context = TaskManagerActivity.getTaskContext(activity);
        // Without a network it returns before dismissing, so the dialog stays open and the showing
        // flag is left set.
        if (!NetworkUtils.isNetworkAvailable(context)) return;
        // True starts the unfinished tasks; false hands the finished ones to the activity.
        if (deleteAll) {
            TaskManagerActivity.accessStartUnfinishedTasks(activity);
        } else {
            TaskManagerActivity.accessHandleFinishedTasks(activity);
        }
        TaskManagerActivity.setDialogShowing(activity, false);
        // The event reported depends on whether the Wi-Fi-only setting is on.
        if (AppPrefs.isWifiTransformEnabled()) {
            EventReporter.reportWifiNoticeContinue();
        } else {
            EventReporter.reportOver10mNoticeContinue();
        }
        // Dismissal comes last, after the task work and the report.
        dialog.dismiss();
    }
}
