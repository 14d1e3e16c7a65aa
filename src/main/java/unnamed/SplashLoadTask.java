/*
 * Background task that prunes old upload and download records, then loads the ready upload and
 * download items into the splash activity. All database work runs in doInBackground. onPostExecute
 * calls onDatabaseLoaded on the main thread, after both lists have been set.
 */
package unnamed;

import android.os.AsyncTask;

import com.renvozo.cloudphotos.launcher.CloudphotosSplashActivity;
import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.cloudphotos.util.greendao.ReadyDownloadItem;
import com.renvozo.cloudphotos.util.greendao.ReadyUploadItem;

import java.util.List;

@SuppressWarnings("all")
public class SplashLoadTask extends AsyncTask<Void, Void, Void> {

    final CloudphotosSplashActivity activity;

    public SplashLoadTask(CloudphotosSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The four deletions run before the two queries, so the queries read the tables after
        // cleanup.
        DBHelperUpload.deleteOldUploadItems();
        DBHelperUpload.deleteOldFailureUploadItems();
        DBHelperUpload.deleteOldDownloadCompleteItems();
        DBHelperUpload.deleteOldFailureDownloadItems();

        List<ReadyUploadItem> uploadItemList = DBHelperUpload.getAllReadyUploadItem();
        CloudphotosSplashActivity.setReadyUploadItems(activity, uploadItemList);

        List<ReadyDownloadItem> downloadItemList = DBHelperUpload.getAllReadyDownloadItem();
        CloudphotosSplashActivity.setReadyDownloadItems(activity, downloadItemList);
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        CloudphotosSplashActivity.onDatabaseLoaded(activity);
    }
}
