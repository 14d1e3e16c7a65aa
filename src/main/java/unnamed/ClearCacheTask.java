/*
 * Empties the app cache directory on a background thread. Back on the UI thread it closes the
 * loading dialog, shows a zero cache size, reports success and sets the clearing flag.
 */
package unnamed;

import android.os.AsyncTask;

import com.renvozo.cloudphotos.bean.Capacity;
import com.renvozo.cloudphotos.setting.SettingActivity;

public class ClearCacheTask extends AsyncTask<Void,Void,Void> {

    final SettingActivity activity;

    public ClearCacheTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return clearCache(params);
    }

    protected Void clearCache(Void... params) {
        FileUtils.deleteRecursively(SettingActivity.contextFor(activity).getCacheDir(), false);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onCacheCleared(aVoid);
    }

    protected void onCacheCleared(Void aVoid) {
        activity.dismissLoadingDialog();
        // The size is formatted from 0 instead of being measured again, because the directory was
        // just emptied.
        String capacity = Capacity.getRealSzie(SettingActivity.activityContextOf(activity), 0L);
        SettingActivity.getCacheSizeView(activity).setText(capacity);
        SettingActivity.showClearSuccess(activity);
        // Marks the cache as empty, matching what CacheSizeTask sets when it measures zero bytes.
        SettingActivity.setClearing(activity, true);
    }
}
