/*
 * Deferred step of the splash screen. For launch type 1 or 2 it tries showStartGuide and calls
 * cancelPendingTasks only if that returns false. Any other launch type calls cancelPendingTasks
 * straight away.
 */
package unnamed;

import com.renvozo.cloudphotos.launcher.CloudphotosSplashActivity;

@SuppressWarnings("all")
public class SplashLaunchRunnable implements Runnable {

    final CloudphotosSplashActivity activity;
    final int launchType;

    public SplashLaunchRunnable(CloudphotosSplashActivity activity, int launchType) {
        this.activity = activity;
        this.launchType = launchType;
    }

    @Override
    public void run() {
        if (launchType == 1 || launchType == 2) {
            if (!this.activity.showStartGuide()) {
                this.activity.cancelPendingTasks();
            }
        } else {
            this.activity.cancelPendingTasks();
        }
    }
}
