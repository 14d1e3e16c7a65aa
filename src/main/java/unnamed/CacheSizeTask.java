/*
 * Measures the app cache directory on a background thread, records on the settings screen whether
 * it is empty, and returns the size as formatted text. onPostExecute then writes that text into
 * the cache size view on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.renvozo.cloudphotos.bean.Capacity;
import com.renvozo.cloudphotos.setting.SettingActivity;

import java.io.File;

public class CacheSizeTask extends AsyncTask<Void,Void,String>{

    final SettingActivity activity;

    public CacheSizeTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return computeCapacity(params);
    }

    protected String computeCapacity(Void... params) {
        File cacheDir = SettingActivity.contextOf(activity).getCacheDir();
        long size = SettingActivity.calculateSize(activity, cacheDir);
        // A size of zero sets the clearing flag true, the same flag ClearCacheTask sets after
        // emptying the cache.
        SettingActivity.setClearing(activity, size == 0);
        return Capacity.getRealSzie(SettingActivity.hostContextOf(activity), size);
    }

    @Override
    protected void onPostExecute(String aVoid) {
        showCapacity(aVoid);
    }

    protected void showCapacity(String s) {
        SettingActivity.getCacheSizeView(activity).setText(s);
    }
}
