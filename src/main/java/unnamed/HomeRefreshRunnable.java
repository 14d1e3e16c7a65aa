/*
 * Posted task that runs the activity's pending-upload check through HomeActivity's static
 * invokeCheckPendingUpload accessor.
 */
package unnamed;

import com.renvozo.cloudphotos.home.HomeActivity;

public class HomeRefreshRunnable implements Runnable {
    final HomeActivity activity;

    public HomeRefreshRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HomeActivity.invokeCheckPendingUpload(this.activity);
    }
}
