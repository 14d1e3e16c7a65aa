/*
 * Caches the child views of a finished or failed row, so each inflated view runs findViewById only
 * once. UploadListAdapter stores the holder as the view's tag and fills the thumbnail, video
 * badge, name, size and album text on every bind.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.widget.SquareImageView;

class CompleteViewHolder
{
    public SquareImageView thumbnail;
    public ImageView videoIcon;
    public TextView nameView;
    public TextView sizeView;
    public TextView albumView;
    public CompleteViewHolder(final View convertView)
    {
        this.thumbnail = (SquareImageView)convertView.findViewById(R.id.square_image_view);
        this.nameView = (TextView)convertView.findViewById(R.id.name);
        this.albumView = (TextView)convertView.findViewById(R.id.album);
        this.sizeView = (TextView)convertView.findViewById(R.id.size);
        this.videoIcon = (ImageView)convertView.findViewById(R.id.icon_video);
    }
}
