/*
 * Created on each bind by CapacityTaskAdapter.getView. It holds the completion flag, task id and
 * row position from that bind, and passes them with the clicked view to the adapter's
 * TaskActionListener.
 */
package unnamed;

import android.view.View;

class TaskClickListener implements View.OnClickListener {
    final CapacityTaskAdapter adapter;
    final boolean completed;
    final int taskId;
    final int position;

    TaskClickListener(CapacityTaskAdapter capacityTaskAdapter, boolean completed, int taskId, int position) {
        this.adapter = capacityTaskAdapter;
        this.completed = completed;
        this.taskId = taskId;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onTaskAction(view, completed, taskId, position);
    }
}
