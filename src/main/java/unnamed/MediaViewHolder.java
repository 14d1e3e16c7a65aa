/*
 * Holds a media cell's thumbnail and video icon views, found once by id when the holder is made so
 * binding reuses them.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.widget.SelectImageView;

public class MediaViewHolder extends RecyclerView.ViewHolder {

    SelectImageView thumbnail;
    ImageView videoIcon;
    public MediaViewHolder(View itemView) {
        super(itemView);
        thumbnail = (SelectImageView) itemView.findViewById(R.id.slvImage);
        videoIcon = (ImageView) itemView.findViewById(R.id.ivVideo);
    }
}
