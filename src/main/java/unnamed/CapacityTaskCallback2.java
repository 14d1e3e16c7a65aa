/*
 * Reads the "response" object from the reply, which can carry a new capacity string and an
 * executed count. The task it updates is the list entry at the activity's current type, which
 * CapacityTaskClickHandler sets from the tapped row's position. The loading dialog is hidden on
 * the error path and on every data path, including replies that are not OK and JSON failures.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.Capacity;
import com.renvozo.cloudphotos.bean.CapacityTask;
import com.renvozo.cloudphotos.setting.capacity.CapacityTaskActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply after a capacity task runs: updates stored capacity, the executed count
 * of the tapped task and the list.
 */
public class CapacityTaskCallback2 extends TokenAwareHandler {
    final CapacityTaskActivity activity;

    public CapacityTaskCallback2(CapacityTaskActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onError(int code, String msg) {
        this.activity.dismissLoadingDialog();
        ToastUtils.showLoadFail();
    }

    @Override
    public void onData(int code, String response) {
        // When the reply is not OK, parsing is skipped, but the dialog is still hidden below.
        if (ResponseUtils.isResponseOk(response)) {
            try {
                JSONObject json = new JSONObject(response);
                json = json.optJSONObject("response");
                if (json != null) {
                    int executedCount;

                    String capacity = json.optString("capacity");
                    // optString gives an empty string when the key is missing, so an absent
                    // capacity leaves both the screen and the stored value unchanged.
                    if (!TextUtils.isEmpty(capacity)) {
                        CapacityTaskActivity.updateCapacity(this.activity, capacity);
                        AppPrefs.setCapacity(capacity);
                    }

                    // optInt gives 0 when the key is missing, and that 0 is written to the task
                    // below.
                    executedCount = json.optInt("executed_count");
                    // The current type is a list position, not a task id, so the list order must
                    // match the positions the adapter reported.
                    CapacityTask task = CapacityTaskActivity.getTasks(this.activity).get(CapacityTaskActivity.getCurrentType(this.activity));
                    ToastUtils.showShortToast(
                            this.activity.getString(R.string.capacity_task_get_capacity, Capacity.getRealSzie(CapacityTaskActivity.getHostContext(this.activity), task.getBytes())));
                    // The toast above uses the task's byte value; the count is written afterwards
                    // and the list is then refreshed so the row shows it.
                    task.setExecuted_count(executedCount);
                    CapacityTaskActivity.getTaskAdapter(this.activity).notifyDataSetChanged();
                    // Fires only when the count lands exactly on the limit; for example, a limit
                    // of 5 fires at 5 and not at 6.
                    if (task.getId() == CapacityTask.ID_RECOMMENT_FRIEND && executedCount == task.getLimit_execute_count()) {
                        ToastUtils.showShortToast(R.string.capacity_task_recommond_full);
                    }

                }
            } catch (JSONException e) {
                // A parse failure is only logged; control still reaches the dialog dismissal.
                e.printStackTrace();
            }
        }
        this.activity.dismissLoadingDialog();
    }


}
