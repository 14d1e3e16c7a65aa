/*
 * Parses one page of category media JSON into PhotoItems on a background thread and merges them
 * into a CategoryDetailActivity. doInBackground writes paging state (cursor, pageEnded) straight
 * into the activity's fields. onPostExecute, on the main thread, either replaces the list (first
 * page or refresh) or appends to it, then stops the refresh and clears the loading flag.
 */
package unnamed;

import android.os.AsyncTask;

import com.renvozo.cloudphotos.bean.CategoryMedia;
import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.home.category.CategoryDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryLoadTask extends AsyncTask<Void, Void, List<PhotoItem>> {
    final CategoryDetailActivity activity;
    final String responseJson;

    public CategoryLoadTask(CategoryDetailActivity activity, String responseJson) {
        super();
        this.activity = activity;
        this.responseJson = responseJson;
    }

    @Override
    protected List<PhotoItem> doInBackground(Void... params) {
        return parseResponse(params);
    }

    protected List<PhotoItem> parseResponse(Void... params) {
        List<PhotoItem> items = new ArrayList<>();
        try {
            // optJSONObject returns null when "response" is missing or is not an object, and that
            // ends paging.
            JSONObject response = new JSONObject(responseJson).optJSONObject("response");
            if (null == response) {
                // 应答失败
                activity.pageEnded = true;
            } else {
                // 成功
                activity.cursor = response.optString("min_id");
                String mediaJson = response.optString("data");
                // Gson returns null for empty input, so an empty or absent "data" is
                // treated as empty data.
                List<CategoryMedia> medias = activity.gson.fromJson(mediaJson, CategoryDetailActivity.getListType(activity));
                if (null == medias || medias.isEmpty()) {
                    // 空数据
                    activity.pageEnded = true;
                } else {
                    String limit = "40";
                    // A page shorter than 40 is treated as the last one. For example, 25 medias
                    // set pageEnded, yet all 25 are still converted below.
                    if (medias.size() < Integer.valueOf(limit)) {
                        activity.pageEnded = true;
                    }
                    for (CategoryMedia object : medias) {
                        items.add(new PhotoItem(object.getMedia(), activity.formatCreatedAt(object.getMedia())));
                    }


                }
            }
        } catch (JSONException e) {
            // Unparseable JSON text fails before anything is added, so onPostExecute gets an empty
            // list.
            e.printStackTrace();
        }
        return items;
    }

    @Override
    protected void onPostExecute(List<PhotoItem> photos) {
        onPhotosLoaded(photos);
    }

    protected void onPhotosLoaded(List<PhotoItem> photos) {
        // A non-empty page replaces the list when nothing is shown yet or a refresh is running;
        // otherwise it is appended.
        if (!photos.isEmpty()) {
            // 结果集不为空
            if (activity.photoItems.isEmpty() || activity.isRefreshing()) {
                // 刷新
                activity.photoItems = photos;
                activity.adapter.setItems(activity.photoItems);
                // 隐藏空View
                activity.setEmptyViewVisible(false);
            } else {
                // 加载
                activity.adapter.appendItems(photos);
            }
        } else {
            // An empty page shows the empty view only during a refresh with no photos held. An
            // empty load-more page leaves the list as it is.
            if (activity.isRefreshing() && activity.photoItems.isEmpty()) {
                activity.setEmptyViewVisible(true);
            }
        }
        activity.stopRefreshDelayed();
        // The loading flag is cleared after both branches, so the next page can be requested.
        activity.loading = false;
    }
}
