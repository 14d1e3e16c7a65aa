/*
 * Holds the text view that DayPhotoAdapter fills with a year row's message.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

class YearViewHolder extends RecyclerView.ViewHolder {

    TextView yearText;

    public YearViewHolder(View itemView) {
        super(itemView);
        yearText = (TextView) itemView.findViewById(R.id.tvYear);
    }
}
