/*
 * RecyclerView adapter for a grid of media thumbnails built from PhotoItems. Each cell loads the
 * feed media's small thumbnail through Glide, shows a video icon for media type 2, and mirrors the
 * item's selected flag. It also supplies yyyy-MM month labels in GMT+08:00 for sections and marks
 * ranges of items selected. It asks the load-more listener for more when a cell within the last
 * five is bound. Click listeners are attached when views are created, so they must be set before
 * cells are made.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.bean.PhotoItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MediaListAdapter extends RecyclerView.Adapter<MediaViewHolder> implements DateLabelProvider {

    private Context context;
    private LayoutInflater inflater;

    private List<PhotoItem> items;

    private OnLoadMoreListener loadMoreListener;

    public MediaListAdapter(Context context, List<PhotoItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Built on the first label request and reused for every later call.
     */
    private DateFormat monthFormat;

    private String formatMonth(Media media) {
        if (monthFormat == null) {
            monthFormat = new SimpleDateFormat("yyyy-MM");
            monthFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        }
        String createdAt = media.getCreated_at();
        // created_at is read as seconds and scaled to the milliseconds Date expects, so "60" gives
        // 60000. Non-numeric text makes Long.valueOf throw NumberFormatException.
        long createdAtStamp = Long.valueOf(createdAt);
        Date date = new Date(createdAtStamp * 1000);
        return monthFormat.format(date);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener itemLongClickListener;

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public String getSectionLabel(int pos) {
        // Out-of-range positions yield null instead of throwing.
        if (pos >= 0 && pos < items.size()) {
            PhotoItem photoItem = items.get(pos);
            Media media = photoItem.getFeed().getMedia();
            return formatMonth(media);
        }
        return null;
    }

    /**
     * Both bounds are inclusive and must be valid indexes. Start 3 and end 5 update items 3, 4 and
     * 5, then notify a range of 5 - 3 + 1 = 3. Selecting also calls showIlleagleToast on each
     * item.
     */
    public void setSelectedRange(int start, int end, boolean selected) {
        for (int i = start; i <= end; i++) {
            PhotoItem item = items.get(i);
            item.setSelected(selected);
            if (selected) {
                item.showIlleagleToast();
            }
        }
        if (start == end) {
            notifyItemChanged(start);
        } else {
            notifyItemRangeChanged(start, end - start + 1);
        }
    }

    /**
     * 检查是否还有更多
     */
    private void maybeLoadMore(int i) {
        // Fires when fewer than 6 items remain from the bound position. With 30 items, positions
        // 25 to 29 fire and 24 does not. It can fire again on each such bind.
        if (items.size() - i < 6 && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public MediaViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but false leaves attaching to RecyclerView. Listeners
        // set after this holder is made never reach it.
        View view = inflater.inflate(R.layout.mtdiary_myself_album_list_item, parent, false);
        if (itemClickListener != null) {
            view.setOnClickListener(itemClickListener);
        }
        if (itemLongClickListener != null) {
            view.setOnLongClickListener(itemLongClickListener);
        }

        MediaViewHolder mediaViewHolder = new MediaViewHolder(view);
        return mediaViewHolder;
    }

    public void bindItemHolder(final MediaViewHolder holder, int i) {
        PhotoItem item = items.get(i);

        String url = item.getFeed().getMedia().getThumb().getS();

        // DiskCacheStrategy.SOURCE caches the downloaded source data rather than the resized
        // result.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.cloudphotos_load_pic_for_list).into(holder.thumbnail);
        Media media = item.getFeed().getMedia();
        if (media.getType() == 2) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            holder.videoIcon.setVisibility(View.INVISIBLE);
        }

        holder.thumbnail.setSelected(item.isSelected());
        // Checked after each bind, so the request comes as cells near the end appear.
        maybeLoadMore(i);
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(View.OnLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setItems(List<PhotoItem> items) {
        // Replaces the list reference and redraws every cell.
        this.items = items;
        notifyDataSetChanged();
    }

    public void appendItems(List<PhotoItem> appended) {
        // Appends to the current list in place, so that list must be mutable. With 10 items and 5
        // appended, positions 10 to 14 are notified as inserted.
        int oldSize = this.items.size();
        this.items.addAll(appended);
        notifyItemRangeInserted(oldSize, appended.size());
    }
}
