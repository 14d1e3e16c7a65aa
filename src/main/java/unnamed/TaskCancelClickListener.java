/*
 * Closes a task dialog through cancel instead of dismiss, so the dialog's cancel listener, if one
 * is set, runs as well.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.task.activity.TaskManagerActivity;

public class TaskCancelClickListener implements DialogInterface.OnClickListener {

    final TaskManagerActivity activity;

    public TaskCancelClickListener(TaskManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // The activity's task state is not touched here.
        dialog.cancel();
    }
}
