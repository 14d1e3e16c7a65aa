/*
 * Loads the media of one folder on a background thread and drops items the activity rejects by
 * path. On the main thread it then copies the rest into the activity's media list and refreshes
 * the grid and status. If nothing remains, it shows the folder-empty message instead. The
 * mediaList field carries the result from the background step to the post step.
 */
package unnamed;

import android.os.AsyncTask;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.BucketModel;
import com.renvozo.cloudphotos.bean.MediaModel;
import com.renvozo.cloudphotos.upload.PhotoSelectActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class MediaLoadTask extends AsyncTask{

    private PhotoSelectActivity activity;

    MediaLoadTask(PhotoSelectActivity paramPhotoSelectActivity){
        super();
        this.activity = paramPhotoSelectActivity;
    }

    /**
     * Initialized before the constructor body runs, despite being declared after the constructor.
     */
    ArrayList<MediaModel> mediaList = new ArrayList<MediaModel>();

    protected String loadMedia(BucketModel[] paramArrayOfBucketModel){
        // Only the first bucket passed to execute is loaded, and any others are ignored.
        // MediaStoreUtils.loadMedia must return an ArrayList, or the cast throws.
        BucketModel localBucketModel = paramArrayOfBucketModel[0];
        this.mediaList = ((ArrayList<MediaModel>) MediaStoreUtils.loadMedia(activity, localBucketModel.getBucketId()));
        if (!this.mediaList.isEmpty()){
            Iterator<MediaModel> localIterator = this.mediaList.iterator();
            // Iterator.remove drops rejected items during iteration without a
            // ConcurrentModificationException.
            while (localIterator.hasNext()){
                MediaModel localMediaModel = (MediaModel)localIterator.next();
                if (PhotoSelectActivity.isInvalidMediaOf(activity, localMediaModel.getPath()))
                    localIterator.remove();
            }
        }
        // The return value carries nothing; the results travel through the mediaList field.
        return null;
    }

    protected void applyMedia(String paramString){
        // For an empty folder, the grid is emptied and the empty view shows the folder-empty
        // message.
        if (this.mediaList.isEmpty()) {
            PhotoSelectActivity.getMediaModels(activity).clear();
            PhotoSelectActivity.getSelectAdapter(activity).notifyDataSetChanged();
            PhotoSelectActivity.getEmptyView(activity).setVisibility(0);
            PhotoSelectActivity.getEmptyText(activity).setText(R.string.mtdiay_upload_folder_empty_msg);
        }
        else {
    	    PhotoSelectActivity.getEmptyView(activity).setVisibility(8);
		    // Clear then addAll replaces the contents of the activity's list while keeping the
		    // same list object.
		    PhotoSelectActivity.getMediaModels(activity).clear();
		    PhotoSelectActivity.getMediaModels(activity).addAll(mediaList);
            PhotoSelectActivity.getSelectAdapter(activity).notifyDataSetChanged();
            activity.cancelPendingTasks();
            // The status gets the selection map's size, 0 for the in-folder count and the new item
            // count.
            PhotoSelectActivity.refreshStatus(activity, PhotoSelectActivity.getSelectAdapter(activity).getSelectedMedia().size(), 0, PhotoSelectActivity.getMediaModels(activity).size());
            PhotoSelectActivity.refreshSourceTextOf(activity);
        }
    }

    @Override
    protected Object doInBackground(Object[] paramArrayOfObject){
        return loadMedia((BucketModel[])paramArrayOfObject);
    }

    @Override
    protected void onPostExecute(Object paramObject){
        applyMedia((String)paramObject);
    }

    @Override
    protected void onPreExecute(){
    }
}
