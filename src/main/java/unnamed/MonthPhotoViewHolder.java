/*
 * Caches a month grid cell's thumbnail and video badge; MonthAdapter loads the thumbnail into the
 * first and shows the badge only for type-2 media.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.renvozo.cloudphotos.R;

class MonthPhotoViewHolder extends RecyclerView.ViewHolder {
    ImageView photoImage;
    ImageView videoIcon;

    public MonthPhotoViewHolder(View itemView) {
        super(itemView);
        photoImage = (ImageView) itemView.findViewById(R.id.ivSiv);
        videoIcon = (ImageView) itemView.findViewById(R.id.ivVideo);
    }
}
