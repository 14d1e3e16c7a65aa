/*
 * AsyncTask that builds the filter list, its adapter and the adapter's click listener in the
 * background. After that it attaches the adapter to the activity's linear recycler view and makes
 * the view visible. doInBackground and onPostExecute only delegate to loadInBackground and
 * showResult, and each activity field is reached through static accessors.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.renvozo.cloudphotos.cloudBeauty.CloudBeautifyActivity;

public class CloudBeautifyTask extends AsyncTask<Void, Void, Void> {

    final CloudBeautifyActivity activity;

    public CloudBeautifyTask(CloudBeautifyActivity activity) {
        this.activity = activity;
    }

    protected Void loadInBackground(Void... v) {
        CloudBeautifyActivity.setFilterItems(activity, FilterItem.createFilterList());
        CloudBeautifyActivity.setLinearAdapter(activity, new FilterAdapter(CloudBeautifyActivity
                .getContext(activity), CloudBeautifyActivity.getFilterItems(activity)));
        // The click listener is set before the adapter is attached, so it handles every item click
        // from the start.
        CloudBeautifyActivity.getLinearAdapter(activity).setOnItemClickListener(new
                FilterItemClickListener(activity));
        return null;
    }

    /**
     * Runs on the main thread through onPostExecute, which is where the recycler view may be
     * changed.
     */
    protected void showResult(Void v) {
        CloudBeautifyActivity.getLinearRecycler(activity).setAdapter(CloudBeautifyActivity
                .getLinearAdapter(activity));
        CloudBeautifyActivity.getLinearRecycler(activity).setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... args) {
        return loadInBackground(args);
    }

    @Override
    protected void onPostExecute(Void v) {
        showResult(v);
    }
}
