/*
 * Reacts to a tap in the folder list. It marks the tapped folder as selected, loads that folder's
 * media in the background, closes the folder panel, shows the toolbar and bottom bar again and
 * titles the screen with the folder's name.
 */
package unnamed;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.BucketModel;
import com.renvozo.cloudphotos.upload.PhotoSelectActivity;

public class BucketItemClickListener implements AdapterView.OnItemClickListener{

    private PhotoSelectActivity activity;

    public BucketItemClickListener(PhotoSelectActivity paramPhotoSelectActivity){
        this.activity = paramPhotoSelectActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong){
        // The row id, not the position, indexes the bucket list. Ids at or past its size are
        // ignored, so nothing changes for such taps.
        if ((int)paramLong < PhotoSelectActivity.getBuckets(activity).size()){
            PhotoSelectActivity.getBucketAdapter(activity).setSelectedIndex((int)paramLong);
            BucketModel localBucketModel = (BucketModel)PhotoSelectActivity.getBuckets(activity).get((int)paramLong);
            new MediaLoadTask(activity).execute(new BucketModel[] { localBucketModel });
            PhotoSelectActivity.closeBucketPanel(activity);
            PhotoSelectActivity.getToolbarView(activity).setVisibility(View.VISIBLE);
            PhotoSelectActivity.getBottomBarView(activity).setVisibility(View.VISIBLE);
            // The folder path is compared case-insensitively with the public DCIM directory plus
            // "/camera". For example, a path ending in "DCIM/Camera" shows the localized DCIM
            // label instead of the plain folder name.
            String str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath().concat("/camera");
            PhotoSelectActivity.getFolderNameView(activity).setText(localBucketModel.getDirPath().equalsIgnoreCase(str)
                    ? activity.getString(R.string.cloudphotos_DCIM_NAME) : localBucketModel.getDirName());
        }
    }
}
