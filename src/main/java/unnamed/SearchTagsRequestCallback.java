/*
 * Handles the tag-list request started by CategoryFragment.loadTags. It checks meta.code, caches
 * response.data in AppPrefs and parses it back into the fragment. Errors, non-zero codes and bad
 * JSON each stop the spinner.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class SearchTagsRequestCallback extends TokenAwareHandler {
    final CategoryFragment fragment;

    SearchTagsRequestCallback(CategoryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onError(int code, String error) {
        // After a load failure the empty view follows the tags already held, so cached tags stay
        // visible.
        ToastUtils.showLoadFail();
        fragment.hideRefreshing();
        fragment.updateEmptyView();
    }

    @Override
    public void onData(int code, String json) {
        try {
            JSONObject jsonNode = new JSONObject(json);
            // A missing "meta" object makes getJSONObject throw JSONException, which the
            // catch below handles.
            int status = jsonNode.getJSONObject("meta").optInt("code");
            // Only code 0 counts as success; any other value leaves the current tags and cache
            // unchanged.
            if (status == 0) {
                String responseJson = jsonNode.getJSONObject("response").optString("data");
                // The raw data string is cached before parsing, so the next start can show it
                // through CategoryFragment.loadCachedTags.
                AppPrefs.setSearchTag(responseJson);
                fragment.parseTagsAsync(responseJson, new NestedTagsCallback(this));
            } else {
                fragment.updateEmptyView();
                fragment.hideRefreshing();
            }
        } catch (JSONException e) {
            // On bad JSON, only the spinner is stopped; the empty view is not updated here.
            fragment.hideRefreshing();
            e.printStackTrace();
        }
    }
}
