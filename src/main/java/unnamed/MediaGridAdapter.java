/*
 * RecyclerView adapter for the photo grid. It binds each item's thumbnail through Glide, shows a
 * badge for items of type 1 and keeps the selection in a map keyed by media id. Toggle, range and
 * select-all edit that map, refresh the affected cells and then report three counts to the
 * SelectionListener. Nothing here clears the map when the list contents change, so items selected
 * in one folder stay selected while another folder is shown.
 */
package unnamed;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.MediaModel;

import java.util.Iterator;
import java.util.List;

public class MediaGridAdapter extends RecyclerView.Adapter {

    private List<MediaModel> mediaList;
    private SelectionListener selectionCallback;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Selected items keyed by id. The map may hold ids that are not in mediaList, so its size can
     * exceed the number of selected visible items.
     */
    private ArrayMap<Long,MediaModel> selectedMedia = new ArrayMap();

    public MediaGridAdapter(Context paramContext, List<MediaModel> paramList){
        this.context = paramContext;
        this.mediaList = paramList;
        this.inflater = LayoutInflater.from(paramContext);
    }

    private boolean isSelected(MediaModel paramMediaModel){
        return this.selectedMedia.containsKey(paramMediaModel.getId());
    }

    public void notifySelectionChanged(){
        if (this.selectionCallback != null)
            this.selectionCallback.onSelectionChanged(this.selectedMedia.size(), countSelected(), this.mediaList.size());
    }

    /**
     * Counts the list items whose id is in the map. A null or empty list gives 0.
     */
    private int countSelected(){
        int i = 0;
        int j = i;
        if (this.mediaList != null){
            j = i;
            if (!this.mediaList.isEmpty()){
                Iterator<MediaModel> localIterator = this.mediaList.iterator();
                for (;;){
                    j = i;
                    if (!localIterator.hasNext())
                        break;
                    if (this.selectedMedia.containsKey(Long.valueOf(((MediaModel)localIterator.next()).getId())))
                        i += 1;
                }
            }
        }
        return j;
    }

    /**
     * Listeners are attached when a view is created, so they must be set before the grid creates
     * its first views. Views made earlier have none.
     */
    public MediaViewHolder2 createItemView(ViewGroup paramViewGroup, int paramInt){
        View localView = this.inflater.inflate(R.layout.mtdiary_myself_album_list_item, paramViewGroup, false);
        if (this.clickListener != null)
            localView.setOnClickListener(this.clickListener);
        if (this.longClickListener != null)
            localView.setOnLongClickListener(this.longClickListener);
        return new MediaViewHolder2(localView);
    }

    /**
     * Returns the live map, not a copy. Edits made through it skip the cell refresh and the
     * callback.
     */
    public ArrayMap<Long,MediaModel> getSelectedMedia(){
        return this.selectedMedia;
    }

    public void toggleItem(int paramInt) {
        // Out-of-range positions, including -1, are ignored.
        if (paramInt == -1 || paramInt < 0 || paramInt >= getItemCount())
        	return;
        MediaModel localMediaModel = (MediaModel)this.mediaList.get(paramInt);
        if (isSelected(localMediaModel))
        	this.selectedMedia.remove(Long.valueOf(localMediaModel.getId()));
        else
            this.selectedMedia.put(localMediaModel.getId(), localMediaModel);
        notifyItemChanged(paramInt);
        notifySelectionChanged();
    }
      
	/**
	 * Works on an inclusive range, so both bounds must be valid positions. For example, (3, 5,
	 * true) selects items 3, 4 and 5. A start greater than the end touches no item.
	 */
	public void setRangeSelected(int paramInt1, int paramInt2, boolean paramBoolean) {
		for (int k = paramInt1; k <= paramInt2; ++k) {
			MediaModel mediaItem = (MediaModel) this.mediaList.get(k);
			if (paramBoolean) {
				if (!isSelected(mediaItem))
					this.selectedMedia.put(mediaItem.getId(), mediaItem);
			}
			else if (isSelected(mediaItem)) 
				this.selectedMedia.remove(Long.valueOf(mediaItem.getId()));
		}
		// A single cell uses notifyItemChanged. A wider range refreshes end - start + 1 cells, for
		// example 3 cells for 3..5.
		if (paramInt1 == paramInt2)
			notifyItemChanged(paramInt1);
		else
			notifyItemRangeChanged(paramInt1, (paramInt2 - paramInt1 + 1));
		notifySelectionChanged();
	}

    public void bindItemView(MediaViewHolder2 paramMediaViewHolder2, int paramInt){
        MediaModel localMediaModel = (MediaModel)this.mediaList.get(paramInt);
        Glide.with(this.context).load("file://" +localMediaModel.getPath()).placeholder(R.drawable.cloudphotos_load_pic_for_list).into(paramMediaViewHolder2.image);
        // Type 1 shows the badge. Any other type hides it with INVISIBLE, so the badge keeps its
        // space.
        if (localMediaModel.getType() == 1)
            paramMediaViewHolder2.videoBadge.setVisibility(View.VISIBLE);
        else
    	    paramMediaViewHolder2.videoBadge.setVisibility(View.INVISIBLE);
    	
        // The selection state is set on every bind, so a recycled cell shows the state from the
        // map and not from its previous item.
        boolean selected = isSelected(localMediaModel);
        paramMediaViewHolder2.image.setSelected(selected);
    }

    public void setSelectionCallback(SelectionListener paramSelectionListener){
        this.selectionCallback = paramSelectionListener;
    }

    public void setClickListener(View.OnClickListener paramOnClickListener){
        this.clickListener = paramOnClickListener;
    }

    public void setLongClickListener(View.OnLongClickListener paramOnLongClickListener){
        this.longClickListener = paramOnLongClickListener;
    }

    /**
     * Only current list items are added or removed. Selections for ids outside the list are kept.
     */
    public void setAllSelected(boolean paramBoolean){
    	for (MediaModel mediaModel : mediaList) {
    		if (paramBoolean){
  	          if (!selectedMedia.containsKey(mediaModel.getId()))
  	            selectedMedia.put(mediaModel.getId(), mediaModel);
  	          continue;
            }
  	        if (selectedMedia.containsKey(mediaModel.getId()))
  	          selectedMedia.remove(Long.valueOf(mediaModel.getId()));
  	       }
        // Refreshes all data, because any cell's state may have changed.
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    @Override
    public int getItemCount() {
        return this.mediaList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt){
        bindItemView((MediaViewHolder2)paramViewHolder, paramInt);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt){
        return createItemView(paramViewGroup, paramInt);
    }
}
