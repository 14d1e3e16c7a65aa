/*
 * Supplies the horizontal filter strip: each cell shows a sample image rendered with its filter,
 * plus a name coloured by selection state. The constructor decodes one sample drawable and renders
 * a copy for each filter at full strength on the calling thread. bindHolder renders on demand only
 * for a position missing from bitmapCache. Selection state lives in the FilterItem objects, which
 * FilterItemClickListener changes before it calls notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.cloudphotos.R;
import com.renvozo.core.processor.FilterProcessor;

import java.util.List;

/**
 * 云适配带预览效果的滤镜列表
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {

    private List<FilterItem> filters;
    /**
     * Keyed by list position. Entry 0 is the decoded sample itself, and every other entry is its
     * own mutable copy.
     */
    private SparseArray<Bitmap> bitmapCache = new SparseArray<>();
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private Context context;

    private int defaultColor;
    private int selectedColor;
    private int normalColor;
    private Bitmap sourceBitmap;

    public FilterAdapter(Context context, List<FilterItem> filters) {
        this.filters = filters;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.selectedColor = context.getResources().getColor(R.color.main_purple);
        this.normalColor = context.getResources().getColor(R.color.white);
        this.defaultColor = context.getResources().getColor(R.color.mtdiay_beauty_filter_text_default);
        sourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mtdiay_beauty_filter_img);
        // The original entry keeps the untouched sample and never goes through renderProc.
        bitmapCache.put(0, sourceBitmap);

        // Starts at 1 because index 0 is the original. Each filter draws on its own copy so the
        // shared sample stays clean. A strength of 1 is the top of the 0-to-1 scale that
        // FilterRenderTask also uses.
        for (int i = 1; i < filters.size(); i++) {
            FilterItem item = filters.get(i);
            final Bitmap sourceBitmap = this.sourceBitmap.copy(this.sourceBitmap.getConfig(), true);
            FilterProcessor.renderProc(sourceBitmap, item.getFilterId(), 1);
            bitmapCache.put(i, sourceBitmap);
        }
    }

    public FilterViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.mtdiary_beauty_item_filter, parent, false);
        if (clickListener != null) {
            itemView.setOnClickListener(clickListener);
        }
        return new FilterViewHolder(itemView);
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bindHolder(FilterViewHolder holder, int position) {
        FilterItem item = filters.get(position);
        // The original entry is built without a name, so its label comes from a string resource.
        String text = position == 0 ? context.getResources().getString(R.string.cloudphotos_source_pic) : item.getName();
        holder.nameText.setText(text);
        if (item.isSelected()) {
            holder.nameText.setTextColor(selectedColor);
            // Example: when the original is selected, its name turns purple but no tick is shown.
            if (position == 0) {
                //选中“原图”时，并不代表使用了某个滤镜，而是回到默认原始图片，因此与“未选中”作相同处理
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
            holder.nameText.setTextColor(defaultColor);
        }
        //为每一个 Bitmap 渲染滤镜效果
        final Bitmap bitmap = bitmapCache.get(position);
        // Renders once on a miss and stores the result, so later binds of this position reuse it.
        if (bitmap == null) {
            final Bitmap sourceBitmap = this.sourceBitmap.copy(this.sourceBitmap.getConfig(), true);
            FilterProcessor.renderProc(sourceBitmap, item.getFilterId(), 1);
            bitmapCache.put(position, sourceBitmap);
            holder.imageView.setImageBitmap(sourceBitmap);
        } else {
            holder.imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
