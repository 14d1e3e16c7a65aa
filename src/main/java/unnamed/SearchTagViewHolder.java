/*
 * View holder for a search tag card. It looks up its three thumbnails, corner icon, name and count
 * text once at construction, so SearchTagAdapter can bind them on each reuse without calling
 * findViewById again.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

@SuppressWarnings("all")
public class SearchTagViewHolder extends RecyclerView.ViewHolder {

    ImageView imageOne;
    ImageView imageTwo;
    ImageView imageThree;
    ImageView cornerImage;
    TextView nameView;
    TextView countView;

    public SearchTagViewHolder(View view) {
        super(view);
        imageOne = (ImageView) view.findViewById(R.id.ivOne);
        imageTwo = (ImageView) view.findViewById(R.id.ivTwo);
        imageThree = (ImageView) view.findViewById(R.id.ivThree);
        cornerImage = (ImageView) view.findViewById(R.id.ivCorner);
        nameView = (TextView) view.findViewById(R.id.tvName);
        countView = (TextView) view.findViewById(R.id.tvCount);
    }
}
