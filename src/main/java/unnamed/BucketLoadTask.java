/*
 * Loads the device's media folders on a background thread and installs them on the photo select
 * screen. The background step moves the folder whose name equals the localized DCIM label to the
 * front and sorts the rest by name. The post step then replaces the activity's bucket list,
 * re-picks the selected folder, titles the screen and starts a MediaLoadTask for that folder. When
 * no folders exist, it shows the empty state instead.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Environment;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.BucketModel;
import com.renvozo.cloudphotos.upload.PhotoSelectActivity;
import com.renvozo.library.application.BaseApplication;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BucketLoadTask extends AsyncTask{

    private PhotoSelectActivity activity;

    public BucketLoadTask(PhotoSelectActivity paramPhotoSelectActivity){
        this.activity = paramPhotoSelectActivity;
    }

    protected List<BucketModel> loadBucketModels(Void... paramVarArgs){
        List<BucketModel> localList = MediaStoreUtils.loadBuckets(BaseApplication.getApplication());
        if (!localList.isEmpty()){
            String str = activity.getString(R.string.cloudphotos_DCIM_NAME);
            Iterator<BucketModel> localIterator = localList.iterator();
            BucketModel localBucketModel;
            // Linear search for the first folder whose name equals the DCIM label. The loop ends
            // with localBucketModel holding that folder, or null when none matches.
            do {
                if (!localIterator.hasNext()){
                    localBucketModel = null;
                    break;
                }
                localBucketModel = (BucketModel)localIterator.next();
            } while (!localBucketModel.getDirName().equals(str));
            // the camera folder is put first, the others are sorted by name
            if (localBucketModel != null)
                localList.remove(localBucketModel);
            // The DCIM folder is removed before sorting and reinserted at index 0, so it stays
            // first whatever its name's order. For example, [Screenshots, DCIM-label, Apps]
            // becomes [DCIM-label, Apps, Screenshots].
            if (!localList.isEmpty())
                Collections.sort(localList, new BucketNameComparator(this));
            if (localBucketModel != null)
                localList.add(0, localBucketModel);
            return localList;
        }
        return localList;
    }

    protected void applyBuckets(List<BucketModel> paramList){
        super.onPostExecute(paramList);
        PhotoSelectActivity.getBuckets(activity).clear();
        // With a null or empty result, the title falls back to the DCIM label, the media grid is
        // emptied and the no-photo message is shown.
        if ((paramList == null) || (paramList.isEmpty())){
            PhotoSelectActivity.getFolderNameView(activity).setText(R.string.cloudphotos_DCIM_NAME);
            PhotoSelectActivity.getMediaModels(activity).clear();
            PhotoSelectActivity.getSelectAdapter(activity).notifyDataSetChanged();
            PhotoSelectActivity.getEmptyText(activity).setText(R.string.cloudphotos_nothing_photo);
        }
        else{
            PhotoSelectActivity.getBuckets(activity).addAll(paramList);
            PhotoSelectActivity.getBucketAdapter(activity).notifyDataSetChanged();
            PhotoSelectActivity.getBucketListView(activity).setOnItemClickListener(PhotoSelectActivity.getBucketClickListener(activity));
            int i = PhotoSelectActivity.getBucketAdapter(activity).getSelectedIndex();
            // The previously selected index is clamped to the last bucket, so a shorter reload
            // stays in range. For example, index 5 with 3 buckets picks index 2.
            int j = i >= PhotoSelectActivity.getBuckets(activity).size() ? PhotoSelectActivity.getBuckets(activity).size() - 1 : i;
            BucketModel localBucketModel = (BucketModel)PhotoSelectActivity.getBuckets(activity).get(j);
            String str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath().concat("/camera");
            PhotoSelectActivity.getFolderNameView(activity).setText(localBucketModel.getDirPath().equalsIgnoreCase(str)
                    ? activity.getString(R.string.cloudphotos_DCIM_NAME) : localBucketModel.getDirName());
            // Pending tasks are cancelled before the new media load for the chosen folder starts.
            activity.cancelPendingTasks();
            new MediaLoadTask(activity).execute(new BucketModel[] { localBucketModel });
        }
    }

    @Override
    protected Object doInBackground(Object[] paramArrayOfObject){
        return loadBucketModels((Void[])paramArrayOfObject);
    }

    @Override
    protected void onPostExecute(Object paramObject){
        // Runs on the main thread, which is why the UI changes in applyBuckets happen here and not
        // in the background step.
        applyBuckets((List<BucketModel>)paramObject);
    }

}
