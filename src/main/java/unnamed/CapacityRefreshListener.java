/*
 * Reloads the capacity figures on the capacity task screen each time the user pulls its
 * swipe-to-refresh layout down.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.renvozo.cloudphotos.setting.capacity.CapacityTaskActivity;

public class CapacityRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final CapacityTaskActivity activity;

    public CapacityRefreshListener(CapacityTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        CapacityTaskActivity.refreshCapacity(activity);
    }
}
