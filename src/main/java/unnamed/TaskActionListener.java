/*
 * Receives a task row's button tap along with its cached completion flag, task id and list
 * position.
 */
package unnamed;

import android.view.View;

public interface TaskActionListener {
    void onTaskAction(View widget, boolean completed, int id, int position);
}
