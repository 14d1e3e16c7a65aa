/*
 * Closes a task dialog by dismissing it, without changing the activity's task state.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.task.activity.TaskManagerActivity;

public class TaskDismissClickListener implements DialogInterface.OnClickListener {

    final TaskManagerActivity activity;

    public TaskDismissClickListener(TaskManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // dismiss, unlike cancel, does not trigger the dialog's cancel listener.
        dialog.dismiss();
    }
}
