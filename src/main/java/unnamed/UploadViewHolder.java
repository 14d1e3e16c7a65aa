/*
 * Caches the child views of a pending-upload row: thumbnail, video badge, name, status text, the
 * progress wheel that also works as the start/stop button, and the swipe container.
 * UploadListAdapter stores it as the view's tag and binds it to one item at a time. It also keys
 * holderItemIds by this holder, so status and progress updates find the row still showing that
 * item.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.widget.ProgressWheelView;
import com.renvozo.cloudphotos.widget.SquareImageView;

class UploadViewHolder
{
    public SquareImageView thumbnail;
    public ImageView videoIcon;
    public TextView nameView;
    public TextView statusView;
    public ProgressWheelView progressView;
    public SwipeLayout swipeLayout;
    public UploadViewHolder(final View convertView)
    {
        this.thumbnail = (SquareImageView)convertView.findViewById(R.id.square_image_view);
        this.nameView = (TextView)convertView.findViewById(R.id.name);
        this.statusView = (TextView)convertView.findViewById(R.id.status);
        this.progressView = (ProgressWheelView)convertView.findViewById(R.id.progeress);
        this.videoIcon = (ImageView)convertView.findViewById(R.id.icon_video);
        this.swipeLayout = (SwipeLayout)convertView.findViewById(R.id.swipe_layout);
    }
}
