/*
 * Forwards range selection requests to the activity's grid adapter, which marks or clears every
 * item from the first to the second position inclusive.
 */
package unnamed;

import com.renvozo.cloudphotos.upload.PhotoSelectActivity;

public class RangeSelectionListener implements AlbumSelectionCallback{

	private PhotoSelectActivity activity;

    public RangeSelectionListener(PhotoSelectActivity paramPhotoSelectActivity){
        this.activity = paramPhotoSelectActivity;
    }

    @Override
    public void setRangeSelected(int paramInt1, int paramInt2, boolean paramBoolean){
        PhotoSelectActivity.getSelectAdapter(activity).setRangeSelected(paramInt1, paramInt2, paramBoolean);
    }
}
