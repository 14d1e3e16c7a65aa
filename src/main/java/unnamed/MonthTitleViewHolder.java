/*
 * Caches the month number and unit text views of a month header row; MonthAdapter fills the number
 * and hides the unit outside Chinese regions.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

class MonthTitleViewHolder extends RecyclerView.ViewHolder {
    public TextView monthText;

    public TextView monthUnitText;

    public MonthTitleViewHolder(View itemView) {
        super(itemView);
        monthText = (TextView) itemView.findViewById(R.id.tvMonth);
        monthUnitText = (TextView) itemView.findViewById(R.id.tvMonthUnit);
    }
}
