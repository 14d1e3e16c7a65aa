/*
 * Gson TypeToken that carries the generic type ArrayList<CapacityTask>, so Gson can read a JSON
 * array into that list despite type erasure.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renvozo.cloudphotos.bean.CapacityTask;
import com.renvozo.cloudphotos.setting.capacity.CapacityTaskActivity;

import java.util.ArrayList;

public class CapacityTaskListType extends TypeToken<ArrayList<CapacityTask>> {
    final CapacityTaskActivity activity;

    public CapacityTaskListType(CapacityTaskActivity activity) {
        this.activity = activity;
    }
}
