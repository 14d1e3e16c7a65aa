/*
 * Renders the active filter onto every thumbnail already loaded in the grid, on AsyncTask's
 * background thread, and hands the result to the grid on the main thread. The background step
 * reads the grid's original cache, the activity's filter id and the selected item's strength. The
 * main-thread step installs the filtered cache and closes the loading dialog. Thumbnails that are
 * not loaded yet are skipped here; ThumbnailTarget filters them when they arrive.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.renvozo.cloudphotos.cloudBeauty.CloudBeautifyActivity;
import com.renvozo.core.processor.FilterProcessor;

/**
 * 一次性渲染所有滤镜效果，这部分计算量比较大，强烈建议切换到后台线程执行
 */
public class FilterRenderTask extends AsyncTask<Void, Void, SparseArray<Bitmap>> {

    final CloudBeautifyActivity activity;

    public FilterRenderTask(CloudBeautifyActivity activity) {
        this.activity = activity;
    }

    protected SparseArray<Bitmap> renderFilters(Void... params) {
        SparseArray<Bitmap> originCache = CloudBeautifyActivity.getGridAdapter(activity).getBitmapCache();
        SparseArray<Bitmap> filteredCache = null;
        if (originCache != null && originCache.size() != 0) {
            filteredCache = new SparseArray<>();
            // Walks by index with keyAt because keys are positions that can have gaps; for example
            // keys 0, 3 and 7 give a size of 3.
            for (int i = 0; i < originCache.size(); i++) {
                int index = originCache.keyAt(i);
                Bitmap bitmap = originCache.get(index);
                // Renders on a copy, so the original cache stays unfiltered for switching back to
                // the original.
                final Bitmap sourceBitmap = bitmap.copy(bitmap.getConfig(), true);
                // Strength is scaled to a fraction; for example an intensity of 80 becomes 0.8f.
                FilterProcessor.renderProc(sourceBitmap, CloudBeautifyActivity.getFilterId(activity), CloudBeautifyActivity.getSelectedItemOf(activity).getIntensity() / 100f);
                filteredCache.put(index, sourceBitmap);
            }
        }
        return filteredCache;
    }

    protected void showResult(SparseArray<Bitmap> result) {
        // A null result leaves the grid's current filtered cache in place, but the dialog below
        // still closes.
        if (result != null) {
            CloudBeautifyActivity.getGridAdapter(activity).setFilteredCache(result);//这里切换到前台线程，更新到UI
        }
        activity.dismissLoadingDialog();
    }

    @Override
    protected SparseArray<Bitmap> doInBackground(Void... params) {
        return renderFilters(params);
    }

    @Override
    protected void onPostExecute(SparseArray<Bitmap> result) {
        showResult(result);
    }
}
