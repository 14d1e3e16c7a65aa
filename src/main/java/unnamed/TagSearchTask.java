/*
 * The fragment is kept only to read its tagListType, which happens on the worker thread. The
 * result is passed on exactly as Gson returns it.
 */
package unnamed;

import android.os.AsyncTask;

import com.renvozo.cloudphotos.bean.SearchTagBean;

import java.util.List;

/**
 * Parses the tag list JSON off the main thread with the fragment's list type, then hands the tags
 * to the callback on the main thread.
 */
class TagSearchTask extends AsyncTask<Void, Void, List<SearchTagBean>> {
    final CategoryFragment fragment;
    final String json;
    final SearchTagsCallback callback;

    TagSearchTask(CategoryFragment fragment, String json, SearchTagsCallback callback) {
        this.fragment = fragment;
        this.json = json;
        this.callback = callback;
    }

    @Override
    protected List<SearchTagBean> doInBackground(Void... params) {
        // Gson returns null for the JSON literal null, so the callback may receive a null list.
        return GsonHolder.getGson().fromJson(json, fragment.tagListType);
    }

    @Override
    protected void onPostExecute(List<SearchTagBean> tags) {
        // With a null callback, the parsed list is dropped.
        if (callback != null) {
            callback.onTagsLoaded(tags);
        }
    }
}
