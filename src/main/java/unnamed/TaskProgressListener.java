/*
 * Forwards a chosen menu position to the task activity and then broadcasts the same position on
 * the default EventBus.
 */
package unnamed;

import com.renvozo.cloudphotos.task.activity.TaskManagerActivity;

import org.greenrobot.eventbus.EventBus;

public class TaskProgressListener implements AvatarChoiceListener {

    final TaskManagerActivity activity;

    public TaskProgressListener(TaskManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        // The activity handles the action before subscribers receive the IntValueHolder event.
        TaskManagerActivity.accessHandleMenuAction(activity, position);
        EventBus.getDefault().post(new IntValueHolder(position));
    }
}
