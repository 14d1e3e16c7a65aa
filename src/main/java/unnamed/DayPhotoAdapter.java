/*
 * Backs a RecyclerView timeline whose rows are PhotoItems with view types from getType: day
 * titles, photos, dividers, year rows and spacers. Context and inflater are taken lazily from the
 * first parent in onCreateViewHolder. Binding a day title first collects the cities of the photos
 * that follow it, up to the next title, divider or year row, and caches them on the item. Binding
 * any row near the end asks the load-more listener for more. setSelectedRange marks photo rows and
 * notifies the changed range.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.PhotoItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DayPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set on the first onCreateViewHolder call; both bind methods rely on it, which holds because
     * RecyclerView creates holders before binding them.
     */
    private Context context;
    private List<PhotoItem> items;
    private LayoutInflater inflater;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Computed once as yyyy-MM-dd in GMT+08:00 on the first isToday call; this class never
     * recomputes it.
     */
    private String today;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private boolean showCity = true;

    public DayPhotoAdapter(List<PhotoItem> items) {
        this.items = items;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setShowCity(boolean showCity) {
        this.showCity = showCity;
    }

    private String joinCitys(List<String> citys) {
        if (citys != null && !citys.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String city : citys) {
                builder.append(city).append(" ");
            }
            // This drops the trailing space. For example, ["A","B"] builds "A B " and returns "A
            // B".
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        } else {
            return "";
        }
    }

    private void updateToday() {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The zone is fixed at UTC+8, so "today" is that zone's date whatever the device zone is.
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        today = format.format(new Date());
    }

    private boolean isToday(String date) {
        if (TextUtils.isEmpty(today)) {
            updateToday();
        }
        // This is an exact string match, so title messages must use the same zero-padded
        // yyyy-MM-dd form.
        return date.equals(today);
    }

    private void checkLoadMore(int position) {
        // With 100 items, binding position 92 leaves 8 and does nothing, while position 93 leaves
        // 7 and fires. Every later bind fires again, so the listener can be called several times
        // for one page.
        if (items.size() - position < 8 && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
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
        if (holder instanceof DayTitleViewHolder) {
            bindDayTitle((DayTitleViewHolder) holder, position);
        } else if (holder instanceof YearViewHolder) {
            YearViewHolder yearHolder = (YearViewHolder) holder;
            PhotoItem item = items.get(position);
            yearHolder.yearText.setText(item.getMessage());
        } else if (holder instanceof DayPhotoViewHolder) {
            bindDayPhoto((DayPhotoViewHolder) holder, position);
        }

        // This runs for every view type, including dividers and spacers.
        checkLoadMore(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first parent supplies the context and inflater, which are then reused for all later
        // rows.
        if (inflater == null || context == null) {
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
        }
        // view types: 0 day title, 1 photo, 2 divider, 4 year, 3 space
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.cloudphotos_home_day_item_title, parent, false);
            return new DayTitleViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.cloudphotos_home_day_item_photo, parent, false);
            if (clickListener != null) {
                itemView.setOnClickListener(clickListener);
            }

            if (longClickListener != null) {
                itemView.setOnLongClickListener(longClickListener);
            }
            return new DayPhotoViewHolder(itemView);

        } else if (viewType == 2) {
            View itemView = inflater.inflate(R.layout.cloudphotos_home_day_item_divider, parent, false);
            return new PhotoItemViewHolder(itemView);
        } else if (viewType == 4) {
            View itemView = inflater.inflate(R.layout.cloudphotos_home_day_year_divider, parent, false);
            return new YearViewHolder(itemView);
        } else if (viewType == 3) {
            View itemView = inflater.inflate(R.layout.cloudphotos_home_day_item_space, parent, false);
            return new SpaceViewHolder(itemView);
        }

        // Any type outside 0 to 4 returns null, so getType must yield only these values.
        return null;
    }

    private void updateCitys(PhotoItem item, int position) {
        // The flag is cleared before scanning, so the scan runs only once until something sets the
        // flag again.
        if (item.isUpdateCitys()) {
            item.setUpdateCitys(false);
            List<String> citys = item.getCitys();
            if (citys == null) {
                citys = new ArrayList<>();
            } else {
                citys.clear();
            }
            int total = getItemCount();
            int next = position + 1;
            // Spacer rows (type 3) are passed over; only title, divider and year rows end the
            // scan.
            while (next < total) {
                PhotoItem temp = items.get(next);
                // stop at the next day title, divider or year row
                if (temp.getType() == 0 ||
                        temp.getType() == 2 ||
                        temp.getType() == 4) {
                    break;
                }

                // Only photo rows with a nonzero city_id count. Duplicates are skipped, so cities
                // keep the order in which they first appear.
                if (temp.getType() == 1 && temp.getFeed().getMedia().getCity_id() != 0) {
                    String city = temp.getFeed().getMedia().getCity();
                    if (!citys.contains(city)) {
                        citys.add(city);
                    }
                }

                next++;
            }
            item.setCitys(citys);
        }
    }

    private void bindDayTitle(DayTitleViewHolder holder, int position) {
        PhotoItem item = items.get(position);
        updateCitys(item, position);
        String message = item.getMessage();
        if (message == null) {
            return;
        }
        // A "yyyy-mm-dd" message splits into year, month and day parts.
        String[] dates = message.split("-");//yyyy-mm-dd

        // With fewer than three parts, nothing on a recycled holder is reset, so it keeps its
        // earlier text.
        if (dates == null || dates.length < 3) {
            return;
        }

        String month = dates[1];

        if (isToday(message)) {
            holder.dateText.setText(R.string.cloudphotos_home_today);
            holder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            holder.monthText.setText("");
        } else {
            String day = dates[2];
            holder.dateText.setText(day);
            holder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            // Integer.valueOf("03") gives 3; a non-numeric month throws NumberFormatException.
            int monthNumber = Integer.valueOf(month);
            if (CodeFilePaths.isNonChineseRegion()) {
                holder.monthText.setText(MonthNameUtils.getMonthName(monthNumber));
            } else
                holder.monthText.setText(context.getString(R.string.cloudphotos_home_month, monthNumber));
        }
        // When showCity is false, locationText is not touched, so a recycled holder keeps its
        // earlier text.
        if (showCity) holder.locationText.setText(joinCitys(item.getCitys()));
    }


    private void bindDayPhoto(DayPhotoViewHolder holder, int position) {
        PhotoItem item = items.get(position);
        // Non-beautified photos load the small thumbnail URL directly.
        if (item.getFeed().getIs_beautified() == 0) {
            Glide.with(context).load(item.getFeed().getMedia().getThumb().getS())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.cloudphotos_load_pic_for_list)
                    .into(holder.photoImage);

        } else {
            // This local list shadows the items field inside this branch.
            List<String> items = new ArrayList<>();// 美化图片url
            // The suffix depends on beautify_count: above 1 it is "glideSuffix", otherwise
            // "onlyBeautyPhoto". The one-element List, not a String, is then passed to Glide as
            // the model.
            if(item.getFeed().getBeautify_count() > 1) {
            items.add(item.getFeed().getMedia().getThumb().getS() + "glideSuffix");
            } else {
                items.add(item.getFeed().getMedia().getThumb().getS() + "onlyBeautyPhoto");
            }
            Glide.with(context).load(items)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.cloudphotos_load_pic_for_list).into(holder.photoImage);
        }
        // Media type 2 shows the video icon. INVISIBLE, unlike GONE, keeps the icon's space in the
        // layout.
        if (item.getFeed().getMedia().getType() == 2) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.INVISIBLE);
        }
        holder.photoImage.setSelected(item.isSelected());
    }


    public void setSelectedRange(int start, int end, boolean selected) {
        // The range is inclusive and only photo rows change, though every row in it is notified.
        // For example, start 3 and end 7 notify 5 rows.
        for (int i = start; i <= end; i++) {
            PhotoItem item = items.get(i);
            if (item.getType() == 1) {
                item.setSelected(selected);
                if (selected) {
                    // A toast check runs for each newly selected photo, not once per call.
                    item.showIlleagleToast();
                }
            }
        }

        if (start == end) {
            notifyItemChanged(start);
        } else {
            notifyItemRangeChanged(start, end - start + 1);
        }
    }

}
