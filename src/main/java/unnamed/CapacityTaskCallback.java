/*
 * Handles the capacity task list reply. A good reply is cached in AppPrefs and parsed into the
 * screen; every outcome then closes the loading dialog and reloads the task list.
 */
package unnamed;

import com.renvozo.cloudphotos.setting.capacity.CapacityTaskActivity;

public class CapacityTaskCallback extends TokenAwareHandler {

    final CapacityTaskActivity activity;

    public CapacityTaskCallback(CapacityTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int token, String errorMsg) {
        activity.dismissLoadingDialog();
        ToastUtils.showLoadFail();
        CapacityTaskActivity.reloadTasks(activity);
    }

    @Override
    public void onData(int token, String responseJson) {
        if (ResponseUtils.isResponseOk(responseJson)) {
            AppPrefs.setCapacityCache(responseJson);
            CapacityTaskActivity.parseTasks(activity, responseJson);
        }
        // This runs whether or not the reply was OK, so a failed reply still ends the loading
        // state.
        activity.dismissLoadingDialog();
        CapacityTaskActivity.reloadTasks(activity);
    }
}
