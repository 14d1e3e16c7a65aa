/*
 * Holds the icon and title views of one share-grid cell, along with its adapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ShareViewHolder {

    public ImageView imageView;
    public TextView titleView;
    final ShareItemAdapter adapter;

    public ShareViewHolder(ShareItemAdapter adapter) {
        this.adapter = adapter;
    }
}
