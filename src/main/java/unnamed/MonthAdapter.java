/*
 * Lays out a month's timeline as a flat list of PhotoItems whose type picks the row: 0 month
 * header, 1 photo cell, 2 divider, 3 spacer, 4 year divider. Any other type makes
 * onCreateViewHolder throw. Header and year rows read month and year from the item's message text,
 * and photo cells load the extra-small thumbnail with Glide. Every bind runs checkLoadMore, so the
 * next page is requested as the end of the list comes near.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.PhotoItem;

import java.util.List;

public class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PhotoItem> items;
    private int spanCount;
    private LayoutInflater inflater;
    private OnLoadMoreListener loadMoreListener;
    private View.OnClickListener itemClickListener;

    public MonthAdapter(Context context, int spanCount, List<PhotoItem> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.spanCount = spanCount;
        this.items = items;
    }

    /**
     * The threshold is three grid rows: with spanCount 4 and 50 items, binding position 39 leaves
     * 11 < 12 and requests more, while position 38 leaves 12 and does not.
     */
    private void checkLoadMore(int position) {
        if (items.size() - position < spanCount * 3 && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * The message needs at least seven characters, with the month digits at indices 5 and 6; a
     * month part of 07 parses to 7.
     */
    private void bindMonthTitle(MonthTitleViewHolder holder, int position){
        //从消息字符串中解析出月份
        int mouth = Integer.valueOf(items.get(position).getMessage().substring(5,7));
        // Outside Chinese regions the month is shown as a name and the unit label is hidden;
        // otherwise the bare number is shown beside the visible unit.
        if(CodeFilePaths.isNonChineseRegion()){
            holder.monthText.setText(MonthNameUtils.getMonthText(mouth));
            holder.monthUnitText.setVisibility(View.GONE);
        }else {
            holder.monthText.setText(String.valueOf(mouth));
            holder.monthUnitText.setVisibility(View.VISIBLE);
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Only holders created after this call get the listener, because it is attached in
     * onCreateViewHolder and not during binding.
     */
    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MonthTitleViewHolder) {
            bindMonthTitle((MonthTitleViewHolder) holder, position);
        } else if (holder instanceof MonthPhotoViewHolder) {
            final MonthPhotoViewHolder photoViewHolder = (MonthPhotoViewHolder) holder;
            final PhotoItem photoItem = items.get(position);
            Glide.with(context).load(photoItem.getFeed().getMedia().getThumb().getXs()).placeholder(R.drawable.cloudphotos_load_pic_for_list).into(photoViewHolder.photoImage);
            // Media of type 2 shows the video badge; any other type hides it, so a recycled cell
            // does not keep the badge.
            if (photoItem.getFeed().getMedia().getType() == 2) {
                photoViewHolder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                photoViewHolder.videoIcon.setVisibility(View.INVISIBLE);
            }

        }else if (holder instanceof YearDividerViewHolder){
            YearDividerViewHolder dividerViewHolder = (YearDividerViewHolder) holder;
            PhotoItem photoItem = items.get(position);
            // The year is the first four characters of the message.
            dividerViewHolder.yearText.setText(photoItem.getMessage().substring(0,4));
        }
        checkLoadMore(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.cloudphotos_home_month_item_title, parent, false);
            holder = new MonthTitleViewHolder(view);
        } else if(viewType == 1) {
            view = inflater.inflate(R.layout.cloudphotos_home_month_item_photo, parent, false);
            if(itemClickListener != null) {
                view.setOnClickListener(itemClickListener);
            }
            holder = new MonthPhotoViewHolder(view);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.cloudphotos_home_month_item_divider, parent, false);
            holder = new PhotoItemViewHolder(view);
        } else if(viewType == 4) {
            view = inflater.inflate(R.layout.cloudphotos_home_month_year_divider, parent, false);
            holder = new YearDividerViewHolder(view);
        }else if(viewType == 3) {
            view = inflater.inflate(R.layout.cloudphotos_home_day_item_space, parent, false);
            holder = new SpaceViewHolder(view);
        }else{
            throw new RuntimeException("not supported view type");
        }
        return holder;
    }
}
