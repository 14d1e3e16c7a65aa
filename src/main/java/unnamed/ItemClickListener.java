/*
 * Grid cell click handler that toggles the selection of the tapped item.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.upload.PhotoSelectActivity;

public class ItemClickListener implements View.OnClickListener{

    private PhotoSelectActivity activity;

    public ItemClickListener(PhotoSelectActivity paramPhotoSelectActivity){
        this.activity = paramPhotoSelectActivity;
    }

    @Override
    public void onClick(View paramView){
        int i = PhotoSelectActivity.getSelectList(activity).getChildAdapterPosition(paramView);
        // getChildAdapterPosition returns -1 (RecyclerView.NO_POSITION) for a view with no adapter
        // position, so such clicks are ignored.
        if (i != -1)
            PhotoSelectActivity.getSelectAdapter(activity).toggleItem(i);
    }
}
