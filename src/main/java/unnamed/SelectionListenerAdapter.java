/*
 * Passes the grid adapter's selection counts to the activity's status refresh, unchanged and in
 * the same order.
 */
package unnamed;

import com.renvozo.cloudphotos.upload.PhotoSelectActivity;

public class SelectionListenerAdapter implements SelectionListener {

    PhotoSelectActivity activity;

    public SelectionListenerAdapter(PhotoSelectActivity paramPhotoSelectActivity){
        this.activity = paramPhotoSelectActivity;
    }

    @Override
    public void onSelectionChanged(int selected, int refreshNumber, int total){
        PhotoSelectActivity.refreshStatus(activity, selected, refreshNumber, total);
    }
}
