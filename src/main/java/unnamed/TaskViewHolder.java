/*
 * Holds the five child views of one capacity task row, looked up once when the holder is built.
 * CapacityTaskAdapter stores it as the row's tag, so later binds of a recycled row skip
 * findViewById.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

class TaskViewHolder {
    TextView titleView;
    TextView valueView;
    TextView progressView;
    Button stateButton;
    ImageView iconView;
    final CapacityTaskAdapter adapter;

    public TaskViewHolder(CapacityTaskAdapter adapter, View view) {
        this.adapter = adapter;
        this.titleView = (TextView)view.findViewById(R.id.capacity_task_title_tv);
        this.valueView = (TextView)view.findViewById(R.id.capacity_task_value_tv);
        this.progressView = (TextView)view.findViewById(R.id.capacity_task_progress_tv);
        this.stateButton = (Button)view.findViewById(R.id.capacity_task_state_btn);
        this.iconView = (ImageView)view.findViewById(R.id.ivIcon);
    }
}
