/*
 * Shows share targets as rows with an icon and a title. A ShareViewHolder is cached in each new
 * row's tag, so recycled rows skip findViewById. The target list can be replaced through setItems.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

import java.util.ArrayList;
import java.util.List;

public class ShareItemAdapter extends BaseAdapter {

    private Context context;

    public void setItems(List<ShareTarget> items) {
        // Only the reference is replaced; the list does not redraw until notifyDataSetChanged is
        // called.
        this.items = items;
    }

    /**
     * Starts empty, so getCount returns 0 until items are set.
     */
    public List<ShareTarget> items = new ArrayList<ShareTarget>();

    public ShareItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareViewHolder holder = null;
        if (convertView == null) {
            // The holder and its view lookups are created only for a new row view.
            holder = new ShareViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.cloudphotos_item_share, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgView_share_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_share_content);
            convertView.setTag(holder);
        } else {
            holder = (ShareViewHolder) convertView.getTag();
        }

        ShareTarget shareTarget = items.get(position);
        // Icon and title are set on every bind, because a recycled row still holds the previous
        // target's content.
        holder.imageView.setImageResource(shareTarget.getIconRes());
        holder.titleView.setText(shareTarget.getTitle());
        return convertView;
    }
}
