/*
 * Shows the task activity's network dialog with false, using the activity held by its callback.
 */
package unnamed;

import com.renvozo.cloudphotos.task.activity.TaskManagerActivity;

class TaskRefreshRunnable implements Runnable {

    final TaskRefreshCallback callback;

    TaskRefreshRunnable(TaskRefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Passes false where the confirm handler passes true for the same dialog.
        TaskManagerActivity.accessShowNetworkDialog(callback.activity, false);
    }
}
