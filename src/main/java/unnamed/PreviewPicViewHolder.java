/*
 * Caches the thumbnail, origin background, origin label and container views of one preview cell so
 * MediaAdapter's bindItem can set them without repeated lookups; the layout must contain all four
 * ids.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

public class PreviewPicViewHolder extends RecyclerView.ViewHolder {

    ImageView thumbView;
    ImageView originalBgView;
    TextView originalLabel;

    FrameLayout container;

    public PreviewPicViewHolder(View itemView) {
        super(itemView);
        thumbView = (ImageView) itemView.findViewById(R.id.ivImg);
        originalBgView = (ImageView) itemView.findViewById(R.id.ivOriginalBg);
        originalLabel = (TextView) itemView.findViewById(R.id.tvOriginal);

        container = (FrameLayout) itemView.findViewById(R.id.flContainer);

    }
}
