/*
 * Binds a list of capacity tasks into rows that show a title, a description, an icon chosen by
 * task id, a progress line and an action button. Row views are reused: a TaskViewHolder is stored
 * as each view's tag, so child lookups happen once per view. Each task's completion flag is read
 * from cached preferences under a per-user key built by getStateKey. Each bind installs a new
 * TaskClickListener that passes that flag, the task id and the row position to the
 * TaskActionListener given at construction.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.Capacity;
import com.renvozo.cloudphotos.bean.CapacityTask;

import java.util.List;

public class CapacityTaskAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's own list object, and every adapter call reads it directly, so edits to
     * it appear once notifyDataSetChanged is called.
     */
    private List<CapacityTask> tasks;
    private LayoutInflater inflater;
    /**
     * Package-visible so that TaskClickListener can call it from the row buttons.
     */
    TaskActionListener listener;

    /**
     * Instantiates a new Capacity task adapter.
     *
     * @param context  the context
     * @param tasks    the tasks
     * @param listener the listener
     */
    public CapacityTaskAdapter(Context context, List<CapacityTask> tasks, TaskActionListener listener) {
        this.context = context;
        this.tasks = tasks;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    private TaskViewHolder getViewHolder(View view) {
        // A new view has no tag yet, so a holder is built and cached the first time; after that,
        // recycled views reuse it.
        TaskViewHolder holder = (TaskViewHolder) view.getTag();
        if (holder == null) {
            holder = new TaskViewHolder(this, view);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Gets state key.
     *
     * @param id      the id
     * @param context the context
     * @return the state key
     */
    public static String getStateKey(int id, Context context) {
        // Any id other than 1, 2 or 3 leaves the key null.
        String key = null;
        switch (id) {
            case 1:
                // The key ends with the stored OAuth uid, so each account keeps its own flag; for
                // example, id 2 with uid 42 gives "capacity_task_weibo_state42".
                key = "capacity_task_recommond_state" + String.valueOf(OauthStore.loadOauth(context).getUid());
                break;

            case 2:
                key = "capacity_task_weibo_state" + String.valueOf(OauthStore.loadOauth(context).getUid());
                break;

            case 3:
                key = "capacity_task_market_state" + String.valueOf(OauthStore.loadOauth(context).getUid());
                break;
        }
        return key;
    }

    @Override
    public int getCount() {
        return this.tasks.size();
    }

    @Override
    public Object getItem(int i) {
        return this.tasks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position also serves as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated without a parent; convertView is reused whenever the list supplies one.
            view = this.inflater.inflate(R.layout.cloudphotos_item_capacity_task, null);
        }
        TaskViewHolder holder = getViewHolder(view);
        CapacityTask task = this.tasks.get(i);
        holder.titleView.setText(task.getTitle());
        holder.valueView.setText(task.getDescription());
        // An id outside 1 to 3 sets no icon, so the row keeps whatever icon the recycled view last
        // had.
        if (task.getId() == 1) {
            holder.iconView.setImageResource(R.drawable.mtdiary_capacity_friend_icon);
        } else if (task.getId() == 2) {
            holder.iconView.setImageResource(R.drawable.mtdiary_capacity_weibo_friend_icon);
        } else if (task.getId() == 3) {
            holder.iconView.setImageResource(R.drawable.mtdiary_capacity_reputation_icon);
        }

        // Show the progress if there is still capacity to gain.
        int id = task.getId();
        // The flag is read again on every bind, so a change in preferences shows on the next
        // refresh.
        boolean completed = AppPrefs.getCacheBoolean(getStateKey(id, this.context), false);
        // Progress is hidden only on an exact match; for example, 3 executed of a limit of 5 with
        // 1048576 bytes each shows getRealSize(3145728) + "/" + getRealSize(5242880).
        if (task.getExecuted_count() == task.getLimit_execute_count()) {
            holder.progressView.setVisibility(View.GONE);
        } else {
            holder.progressView.setVisibility(View.VISIBLE);
            holder.progressView.setText(Capacity.getRealSize(task.getBytes() * task.getExecuted_count()) + "/" + Capacity.getRealSize(task.getBytes() *
                    task.getLimit_execute_count()));
        }

        // If all the capacities are gained, then show the done state
        if (task.getExecuted_count() >= task.getLimit_execute_count()) {
            // This check uses >= where the progress check uses ==, so a count above the limit
            // still shows the done state, disables the button and leaves its background unchanged.
            holder.stateButton.setText(R.string.capacity_task_done);
            holder.stateButton.setEnabled(false);
        } else {
            // Completed and incomplete rows differ only in the label text; both get the same
            // background and stay enabled.
            if (completed) {
                holder.stateButton.setText(task.getCompleted_button());
                holder.stateButton.setBackgroundResource(R.drawable.cloudphotos_btn_big_bg_selector);
                holder.stateButton.setEnabled(true);
            } else {
                holder.stateButton.setText(task.getIncomplete_button());
                holder.stateButton.setBackgroundResource(R.drawable.cloudphotos_btn_big_bg_selector);
                holder.stateButton.setEnabled(true);
            }
        }

        // A new listener is created on every bind so that it captures this row's current flag, id
        // and position rather than those of a recycled view's earlier row.
        holder.stateButton.setOnClickListener(new TaskClickListener(this, completed, id, i));
        return view;
    }

}
