/*
 * Holds a day title row's month, date and location text views, which DayPhotoAdapter.bindDayTitle
 * fills from the item's message and collected cities.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

class DayTitleViewHolder extends RecyclerView.ViewHolder {

    public TextView monthText;
    public TextView dateText;
    public TextView locationText;

    public DayTitleViewHolder(View itemView) {
        super(itemView);

        monthText = (TextView) itemView.findViewById(R.id.tvMonth);
        dateText = (TextView) itemView.findViewById(R.id.tvDate);
        locationText = (TextView) itemView.findViewById(R.id.tvLocation);
    }
}
