/*
 * Handles a task row's button tap by first storing the tapped position as the activity's current
 * type, which CapacityTaskCallback2 later uses to find the task to update, and then passing the
 * tap to the activity.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.setting.capacity.CapacityTaskActivity;

public class CapacityTaskClickHandler implements TaskActionListener {
    final CapacityTaskActivity activity;

    /**
     * Instantiates a new Capacity task click handler.
     *
     * @param activity the activity
     */
    public CapacityTaskClickHandler(CapacityTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskAction(View widget, boolean completed, int id, int position) {

        CapacityTaskActivity.setCurrentType(activity, position);
        CapacityTaskActivity.handleItemClick(activity, completed, id, position);
    }
}
