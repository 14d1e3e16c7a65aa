/*
 * Handles the later or cancel button of a transfer notice by optionally clearing task flags,
 * marking the dialog closed and reporting the choice.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.task.activity.TaskManagerActivity;

public class TaskDismissListener implements DialogInterface.OnClickListener {

    final TaskManagerActivity activity;
    final boolean keepTasks;

    public TaskDismissListener(TaskManagerActivity activity, boolean keepTasks) {
        this.activity = activity;
        this.keepTasks = keepTasks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Task flags are cleared only when keepTasks is false.
        if (!keepTasks) {
            TaskManagerActivity.accessClearTaskFlags(activity);
        }
        TaskManagerActivity.setDialogShowing(activity, false);
        // The Wi-Fi-only setting picks which of the two cancel events is reported.
        if (AppPrefs.isWifiTransformEnabled()) {
            EventReporter.reportWifiNoticeCancel();
        } else {
            EventReporter.reportOver10mNoticeLater();
        }
        // cancel also runs the dialog's cancel listener, if one is set.
        dialog.cancel();
    }
}
