/*
 * Holds the spacer row that MonthAdapter creates for view type 3.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceViewHolder extends RecyclerView.ViewHolder {
    public SpaceViewHolder(View itemView) {
        super(itemView);
    }
}
