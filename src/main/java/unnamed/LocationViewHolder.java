/*
 * Looks up a location row's views once, when the row is created, so LocationAdapter can bind the
 * city name, photo count, three cover images and video badge without repeated findViewById calls.
 * A field is null if the inflated layout lacks the matching id.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

public class LocationViewHolder extends RecyclerView.ViewHolder {
    public ImageView videoIcon;
    public ImageView coverImage;
    public ImageView coverImageTwo;
    public ImageView coverImageThree;
    public TextView locationLabel;
    public TextView photoCountLabel;

    public LocationViewHolder(View itemView) {
        super(itemView);
        coverImage = (ImageView) itemView.findViewById(R.id.album_image);
        coverImageTwo = (ImageView) itemView.findViewById(R.id.album_image_two);
        coverImageThree = (ImageView) itemView.findViewById(R.id.album_image_three);
        locationLabel = (TextView) itemView.findViewById(R.id.label_location);
        photoCountLabel = (TextView) itemView.findViewById(R.id.label_photoCount);
        videoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
    }
}
