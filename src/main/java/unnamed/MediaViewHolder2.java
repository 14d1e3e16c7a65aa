/*
 * Holds a grid cell's selectable image and video badge, looked up once by id when the holder is
 * created so binding skips repeated lookups.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.widget.SelectImageView;

public class MediaViewHolder2 extends RecyclerView.ViewHolder {

    SelectImageView image;
    ImageView videoBadge;

    public MediaViewHolder2(View paramView){
        super(paramView);
        this.image = ((SelectImageView)paramView.findViewById(R.id.slvImage));
        this.videoBadge = ((ImageView)paramView.findViewById(R.id.ivVideo));
    }
}
