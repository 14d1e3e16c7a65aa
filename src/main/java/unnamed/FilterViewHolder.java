/*
 * Caches the three views of one filter strip cell (the sample image, the selected mark and the
 * name) so FilterAdapter.bindHolder can update them without looking them up again.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

public class FilterViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    ImageView selectedIcon;
    TextView nameText;

    public FilterViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.ivImg);
        selectedIcon = (ImageView) itemView.findViewById(R.id.ivFilterSelected);
        nameText = (TextView) itemView.findViewById(R.id.tvFilterName);
    }
}
