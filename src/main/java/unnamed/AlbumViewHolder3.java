/*
 * Holds one grid cell and finds its SelectImageView once, so AlbumGridAdapter and ThumbnailTarget
 * can set bitmaps on it directly.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.widget.SelectImageView;

public class AlbumViewHolder3 extends RecyclerView.ViewHolder {

    SelectImageView imageView;

    public AlbumViewHolder3(View itemView) {
        super(itemView);
        imageView = (SelectImageView) itemView.findViewById(R.id.slvImage);
    }
}
