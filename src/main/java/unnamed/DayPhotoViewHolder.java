/*
 * Holds a photo row's selectable image and its video badge, which DayPhotoAdapter.bindDayPhoto
 * fills for each PhotoItem.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.widget.SelectImageView;

class DayPhotoViewHolder extends RecyclerView.ViewHolder {
    SelectImageView photoImage;
    ImageView videoIcon;

    public DayPhotoViewHolder(View itemView) {
        super(itemView);
        photoImage = (SelectImageView) itemView.findViewById(R.id.iv_siv);
        videoIcon = (ImageView) itemView.findViewById(R.id.ic_video);
    }
}
