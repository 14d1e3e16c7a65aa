/*
 * Minimal RecyclerView holder that only wraps the item view.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PhotoItemViewHolder extends RecyclerView.ViewHolder
{
    public PhotoItemViewHolder(View itemView)
    {
        super(itemView);
    }
}
