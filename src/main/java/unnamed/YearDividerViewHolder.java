/*
 * Holds the year divider's text view, which MonthAdapter fills with the first four characters of
 * the item's message.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

class YearDividerViewHolder extends RecyclerView.ViewHolder{
    TextView yearText;

    public YearDividerViewHolder(View itemView) {
        super(itemView);
        yearText = (TextView) itemView.findViewById(R.id.tvYear);
    }
}
