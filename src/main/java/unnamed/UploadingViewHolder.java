/*
 * Caches the child views of an in-progress row (thumbnail, name, status text, progress wheel,
 * video icon and swipe layout) so DownloadListAdapter can rebind without lookups and map holders
 * to item ids.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.widget.ProgressWheelView;
import com.renvozo.cloudphotos.widget.SquareImageView;

/**
 * ViewHolder
 */
class UploadingViewHolder {
    public SquareImageView thumbnail;
    public TextView nameView;
    public TextView statusView;
    /**
     * Shows the progress and the status icon, and also acts as the start and pause button through
     * ToggleItemClickListener.
     */
    public ProgressWheelView progressView;
    public ImageView videoIcon;
    public SwipeLayout swipeLayout;

    public UploadingViewHolder(View convertView) {
        thumbnail = (SquareImageView) convertView.findViewById(R.id.square_image_view);
        nameView = (TextView) convertView.findViewById(R.id.name);
        statusView = (TextView) convertView.findViewById(R.id.status);
        progressView = (ProgressWheelView) convertView.findViewById(R.id.progeress);
        videoIcon = (ImageView) convertView.findViewById(R.id.icon_video);
        swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_layout);
    }
}
