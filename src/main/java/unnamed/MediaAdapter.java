/*
 * Shows a list of Media as thumbnail cells in a RecyclerView. onCreateViewHolder and
 * onBindViewHolder forward to createHolder and bindItem, which inflate the cell and set its
 * selection foreground, origin label and thumbnail. Binding also drives paging: a bound position
 * near the end of a list of at least 20 items asks the OnLoadMoreListener for more. The caller's
 * list is kept as it is, not copied.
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

import java.util.List;

/**
 * 预览的图片适配器
 *
 */
public class MediaAdapter extends RecyclerView.Adapter<PreviewPicViewHolder> {

    private LayoutInflater inflater;
    private List<Media> mediaList;
    private Context context;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Read only in createHolder, so it must be set before holders are created; holders made
     * earlier get no click listener.
     */
    private View.OnClickListener clickListener;

    public MediaAdapter(Context context, List<Media> mediaList) {
        this.mediaList = mediaList;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * 检查既加载更多
     * @param position
     */
    private void checkLoadMore(int position){
        // Example: with 20 items, positions 18 and 19 trigger (20-18=2 and 20-19=1 are below 3)
        // but 17 does not, and lists under 20 never trigger. It fires on every such bind, so the
        // listener can be called repeatedly for the same end.
        if(mediaList.size() >= 20 && mediaList.size() - position < 3){
            if(loadMoreListener != null){
                loadMoreListener.onLoadMore();
            }
        }
    }

    private boolean isOriginal(Media media) {
        // A media counts as origin only when getOrigin_id() is exactly "0"; equals is called on
        // the returned id, so it must not be null.
        return media.getOrigin_id().equals("0");
    }

    public PreviewPicViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mtdiary_preview_beauty_pic_item, parent, false);
        if (this.clickListener != null) {
            // All cells share this one listener, so it has to tell items apart from the view it
            // receives.
            view.setOnClickListener(this.clickListener);
        }
        return new PreviewPicViewHolder(view);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener){
        this.loadMoreListener = listener;
    }

    public void bindItem(PreviewPicViewHolder holder, int position) {
        Media media = mediaList.get(position);
        // Both branches set the foreground because holders are recycled; without the else a reused
        // cell would keep an old selection mark.
        if (media.isSelected()) { //已选中
            holder.container.setForeground(context.getResources().getDrawable(R.drawable.mtdiay_preview_allpic_item_bg));
        } else {
            holder.container.setForeground(null);
        }
        if (isOriginal(media)) { //原图
            holder.originalLabel.setVisibility(View.VISIBLE);
            holder.originalBgView.setVisibility(View.VISIBLE);
        } else {
            holder.originalLabel.setVisibility(View.INVISIBLE);
            holder.originalBgView.setVisibility(View.INVISIBLE);
        }

        // Glide shows the placeholder until the string from getThumb().getS() loads, and SOURCE
        // caches the fetched data rather than the resized result.
        Glide.with(context).load(media.getThumb().getS())
                .placeholder(R.drawable.cloudphotos_load_pic_for_list)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.thumbView);

        checkLoadMore(position);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public void onBindViewHolder(PreviewPicViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public PreviewPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
