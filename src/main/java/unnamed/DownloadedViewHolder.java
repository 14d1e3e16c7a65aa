/*
 * Caches the child views of a finished-download row so getView can fill thumbnail, name, status
 * text, size and video icon without repeated lookups; DownloadListAdapter keeps it in the row
 * view's tag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.widget.SquareImageView;

/**
 * ViewHolder
 */
class DownloadedViewHolder {
    public SquareImageView thumbnail;
    public TextView nameView;
    public TextView albumView;
    /**
     * Left empty for failed items.
     */
    public TextView sizeView;
    public ImageView videoIcon;

    public DownloadedViewHolder(View convertView) {
        thumbnail = (SquareImageView) convertView.findViewById(R.id.square_image_view);
        nameView = (TextView) convertView.findViewById(R.id.name);
        albumView = (TextView) convertView.findViewById(R.id.album);
        sizeView = (TextView) convertView.findViewById(R.id.size);
        videoIcon = (ImageView) convertView.findViewById(R.id.icon_video);
    }
}
