/*
 * Adapter for an option dialog's list. It shows each string of a fixed array in an inflated row
 * and hides the divider under the last row. Rows are recycled, and their views are cached in a
 * DialogItemViewHolder stored as the row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.library.application.BaseApplication;

/**
 * 对话框列表适配器
 */
class DialogItemAdapter extends BaseAdapter {

    /**
     * Comes from the application context, so rows inflate without an activity's theme.
     */
    private LayoutInflater inflater;
    private String[] items;

    final OptionDialogBuilder builder;

    public DialogItemAdapter(OptionDialogBuilder builder, String[] items) {
        this.builder = builder;

        this.items = items;
        inflater = (LayoutInflater) BaseApplication.getApplication().
                getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        DialogItemViewHolder holder;
        // A row is inflated only when there is no view to recycle. With a null parent, the row
        // root's layout params are not applied.
        if (view == null) {
            view = inflater.inflate(R.layout.cloudphotos_dialog_item, null);

            holder = new DialogItemViewHolder(builder);
            holder.textView = (TextView) view.findViewById(R.id.tv_dialog_alert_listview_row);
            holder.lineView = view.findViewById(R.id.view_line);

            view.setTag(holder);
        } else {
            // A recycled view already holds its holder from when it was first inflated.
            holder = (DialogItemViewHolder) view.getTag();
        }

        holder.textView.setText(items[position]);
        // With 3 items, only position 2 hides the divider. The else branch restores the divider
        // when a row that was last is reused at another position.
        if (position == items.length - 1){
            holder.lineView.setVisibility(View.GONE);
        }else{
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
