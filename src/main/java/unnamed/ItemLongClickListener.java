/*
 * Long-press handler for grid cells that selects the pressed item and starts a drag selection from
 * its position.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.upload.PhotoSelectActivity;

public class ItemLongClickListener implements View.OnLongClickListener {

    private PhotoSelectActivity activity;
    private GridDragSelectListener selectionListener;

    public ItemLongClickListener(PhotoSelectActivity paramPhotoSelectActivity,GridDragSelectListener paramGridDragSelectListener){
        this.activity = paramPhotoSelectActivity;
        this.selectionListener = paramGridDragSelectListener;
    }

    @Override
    public boolean onLongClick(View paramView){
        int i = PhotoSelectActivity.getSelectList(activity).getChildAdapterPosition(paramView);
        if (i != -1){
            // Selecting the one-item range [i, i] marks the pressed item before the drag listener
            // extends the selection from it.
            PhotoSelectActivity.getSelectAdapter(activity).setRangeSelected(i, i, true);
            this.selectionListener.startSelection(i);
        }
        // Returning false reports the long click as not consumed.
        return false;
    }
}
