/*
 * Binds a list of city locations into rows showing the city, a photo count and up to three cover
 * thumbnails loaded with Glide. Each row view gets the shared click listener when it is created.
 * Every bind calls checkLoadMore, which asks the load-more listener for the next page once binding
 * comes within three rows of the end. setLocations swaps the backing list and redraws all rows.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.Covers;
import com.renvozo.cloudphotos.bean.DiaryLocation;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter {
    private List<DiaryLocation> locations;
    private LayoutInflater inflater;
    private Context context;
    private OnLoadMoreListener loadMoreListener;
    private View.OnClickListener itemClickListener;

    public LocationAdapter(Context context, List<DiaryLocation> locations, View.OnClickListener itemClickListener) {
        this.locations = locations;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Maps cover slot 0, 1 or 2 to its image view; bindLocation only loops over those three slots,
     * so it never reaches the throw.
     */
    private ImageView pickCoverView(int i, LocationViewHolder holder){
        switch (i){
            case 0: return holder.coverImage;
            case 1: return holder.coverImageTwo;
            case 2: return holder.coverImageThree;
            default:
                throw new RuntimeException("wrong position");
        }
    }

    /**
     * Fires when fewer than three rows remain from position: with 10 locations, binding position 8
     * gives 10 - 8 = 2 and loads more, while position 7 gives 3 and does not. Each qualifying bind
     * fires again, so the listener can be called several times for one page.
     */
    private void checkLoadMore(int position){
        if(locations != null && loadMoreListener != null && locations.size()-position < 3){
            if(loadMoreListener!=null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    public LocationViewHolder createLocationHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.cloudphotos_item_location_listview, parent, false);
        view.setOnClickListener(itemClickListener);
        return new LocationViewHolder(view);
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLocations(List<DiaryLocation> locations) {
        this.locations = locations;
        notifyDataSetChanged();
    }

    public void bindLocation(LocationViewHolder holder, int position){
        DiaryLocation location = locations.get(position);
        holder.locationLabel.setText(location.getCity());
        // The count is the feed count followed directly by the classifier string, with no space
        // added between them.
        holder.photoCountLabel.setText(String.valueOf(location.getFeed_count()) + context.getString(R.string.cloudphotos_mun_classifier));

        List<Covers> covers = location.getCovers();
        if(covers != null && !covers.isEmpty()) {
            Covers coverItem;
            // When covers exist, slots beyond their count get the placeholder drawable, so a
            // recycled row does not keep an older location's thumbnail there.
            for (int i = 0; i< 3; i++){
                if(i<covers.size()) {
                    coverItem = covers.get(i);
                    Glide.with(context).load(coverItem.getThumb().getS()).placeholder(R.drawable.cloudphotos_load_pic_for_list).into(pickCoverView(i, holder));
                }else{
                    Glide.with(context).load(R.drawable.cloudphotos_load_pic_for_list).into(pickCoverView(i, holder));
                }
                if( i == 0) {
                    // Only the first cover decides the video badge: type 2 shows it and any other
                    // type hides it.
                    if(covers.get(i).getType() == 2) {
                        holder.videoIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.videoIcon.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        checkLoadMore(position);

    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLocation((LocationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLocationHolder(parent, viewType);
    }
}
