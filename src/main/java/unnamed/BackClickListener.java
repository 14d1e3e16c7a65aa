/*
 * Click handler that sends the tap to the capacity task screen's back handling, so the view acts
 * like the system back key.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.setting.capacity.CapacityTaskActivity;

public class BackClickListener implements View.OnClickListener {

    final CapacityTaskActivity activity;

    public BackClickListener(CapacityTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
