/*
 * RecyclerView adapter for search tag cards. createItemView picks a compact or normal layout by
 * screen width and attaches the shared click listener. bindItemView fills in the name, count and
 * corner icon and loads up to three media thumbnails with Glide. setItems replaces the list and
 * redraws it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.bean.SearchTagBean;

import java.util.List;

@SuppressWarnings("all")
public class SearchTagAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private List<SearchTagBean> items;

    public SearchTagAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public SearchTagViewHolder createItemView(ViewGroup viewGroup, int type) {
        View view;
        // Narrow screens get the compact item layout
        if (Resources.getSystem().getDisplayMetrics().widthPixels < 720) {
            view = inflater.inflate(R.layout.mtdiay_home_search_tag_item_small, viewGroup, false);
        } else {
            view = inflater.inflate(R.layout.mtdiay_home_search_tag_item, viewGroup, false);
        }

        // The listener is attached only to views created after setItemClickListener; views made
        // earlier keep none.
        if (clickListener != null) {
            view.setOnClickListener(clickListener);
        }

        return new SearchTagViewHolder(view);
    }

    public void bindItemView(SearchTagViewHolder viewHolder, int position) {
        SearchTagBean bean = items.get(position);
        viewHolder.nameView.setText(bean.getTag_name());
        viewHolder.countView.setText(context.getString(R.string.mtdiay_home_search_count_unit, bean.getCount()));
        Glide.with(context).load(bean.getTag_icon().getCorner_2x()).into(viewHolder.cornerImage);
        List<Media> medias = bean.getMedias();
        if (medias != null && !medias.isEmpty()) {
            Media mediaOne = medias.get(0);
            // Missing thumbnails repeat the last available one. With one media all three images
            // show it, and with two the third image shows the second.
            Media mediaTwo = medias.size() > 1 ? medias.get(1) : mediaOne;
            Media mediaThree = medias.size() > 2 ? medias.get(2) : mediaTwo;
            Glide.with(context).load(mediaOne.getThumb().getS()).into(viewHolder.imageOne);
            Glide.with(context).load(mediaTwo.getThumb().getS()).into(viewHolder.imageTwo);
            Glide.with(context).load(mediaThree.getThumb().getS()).into(viewHolder.imageThree);
        }
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItems(List<SearchTagBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // items is null until setItems is first called, and this check reports that as zero items.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((SearchTagViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createItemView(viewGroup, type);
    }
}
