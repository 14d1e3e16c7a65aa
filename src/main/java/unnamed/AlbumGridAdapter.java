/*
 * Shows a RecyclerView grid of photo thumbnails and switches each cell between the original
 * thumbnail and a filtered copy. bindHolder reads filterIndex: at -1 it looks in bitmapCache,
 * otherwise in filteredCache, which is installed by setFilteredCache. A miss in either cache
 * starts a Glide load, and its ThumbnailTarget fills bitmapCache and, when a filter is set, draws
 * a filtered copy. Both caches are keyed by adapter position and keep their bitmaps until
 * clearCache empties them. getSectionLabel gives a year-month label for each position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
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

/**
 * 此适配器支持延迟应用滤镜效果
 */
public class AlbumGridAdapter extends RecyclerView.Adapter<AlbumViewHolder3> implements DateLabelProvider {

    private Context context;
    /**
     * The caller's list is kept by reference, not copied, so getItemCount and bindHolder see later
     * changes once a notify call rebinds.
     */
    private List<PhotoItem> items;
    private LayoutInflater inflater;

    /**
     * Attached only in createHolder, so views created before the listener is set do not get it.
     */
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    //原始缩略图缓存，键为位置
    SparseArray<Bitmap> bitmapCache;
    //应用滤镜后的缩略图缓存
    private SparseArray<Bitmap> filteredCache;
    /**
     * Any value other than -1 is a filter id that ThumbnailTarget passes to
     * FilterProcessor.renderProc.
     */
    int filterIndex = -1;//延迟应用滤镜效果的标志
    /**
     * Built on the first formatMonth call and reused for every later label.
     */
    private DateFormat dateFormat;

    public AlbumGridAdapter(Context context, List<PhotoItem> items) {
        this.context = context;
        bitmapCache = new SparseArray<>();
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * created_at holds seconds as a string; for example "60" becomes 60000 ms before formatting as
     * yyyy-MM in GMT+08:00. A non-numeric string makes Long.valueOf throw NumberFormatException.
     */
    private String formatMonth(Media media) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        }
        final String time = media.getCreated_at();
        Date date = new Date(Long.valueOf(time) * 1000);
        return dateFormat.format(date);
    }

    @Override
    public String getSectionLabel(int position) {
        // Out-of-range positions such as -1 or items.size() give null instead of throwing.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        final String label = formatMonth(items.get(position).getFeed().getMedia());
        return label;
    }

    public AlbumViewHolder3 createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.mtdiary_myself_album_list_item, parent, false);
        if (clickListener != null) {
            itemView.setOnClickListener(clickListener);
        }
        if (longClickListener != null) {
            itemView.setOnLongClickListener(longClickListener);
        }
        return new AlbumViewHolder3(itemView);
    }

    /**
     * Emptying both caches and rebinding makes every visible cell load again through Glide.
     */
    public void clearCache() {
        bitmapCache.clear();
        if (filteredCache != null) {
            filteredCache.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the given array itself, not a copy; the rebind shows its bitmaps only while
     * filterIndex is not -1.
     */
    public void setFilteredCache(SparseArray<Bitmap> filteredCache) {
        this.filteredCache = filteredCache;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Loads the small thumbnail URL as a bitmap, caches the source on disk and shows the
     * placeholder until ThumbnailTarget receives the result for this position and holder.
     */
    private void loadThumbnail(final int position, final PhotoItem item, final AlbumViewHolder3 holder) {
        Glide.with(context).load(item.getFeed().getMedia().getThumb().getS())
                .asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.cloudphotos_load_pic_for_list)
                .into(new ThumbnailTarget(this, item, position, holder));
    }

    public void bindHolder(AlbumViewHolder3 holder, int position) {
        PhotoItem item = items.get(position);
        if (filterIndex == -1) {
            Bitmap bitmap = bitmapCache.get(position);
            if (bitmap != null) {
                holder.imageView.setImageBitmap(bitmap);
            } else {
                loadThumbnail(position, item, holder);
            }
        } else {
            // filteredCache stays null until a FilterRenderTask result arrives, so that case
            // counts as a miss.
            Bitmap bitmap = filteredCache != null ? filteredCache.get(position) : null;
            if (bitmap != null) {
                holder.imageView.setImageBitmap(bitmap);
            } else {
                // On a miss while a filter is set, ThumbnailTarget filters the freshly loaded
                // bitmap itself.
                loadThumbnail(position, item, holder);
            }
        }
    }

    /**
     * Returns the live cache that FilterRenderTask iterates; it is not copied.
     */
    public SparseArray<Bitmap> getBitmapCache() {
        return bitmapCache;
    }

    /**
     * Only stores the id; nothing is redrawn until a notify call or a new filtered cache arrives.
     */
    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder3 holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public AlbumViewHolder3 onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
