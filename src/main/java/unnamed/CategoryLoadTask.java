package unnamed;

import android.os.AsyncTask;

import com.renvozo.cloudphotos.bean.CategoryMedia;
import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.home.category.CategoryDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a category response off the main thread into PhotoItems, then merges them on the main
 * thread.
 */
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
            // A missing "response" object or a JSON error yields an empty list rather than
            // failing.
            JSONObject response = new JSONObject(responseJson).optJSONObject("response");
            if (null == response) {
                // 应答失败
                CategoryDetailActivity.setTitleEnabled(activity, true);
            } else {
                // 成功
                CategoryDetailActivity.setTitleName(activity, response.optString("min_id"));
                String mediaJson = response.optString("data");
                // Gson returns null for empty input, so an empty or absent "data" makes
                // medias.isEmpty() throw.
                List<CategoryMedia> medias = CategoryDetailActivity.getGsonInstance(activity).fromJson(mediaJson, CategoryDetailActivity.getListType(activity));
                if (medias.isEmpty()) {
                    // 空数据
                    CategoryDetailActivity.setTitleClickable(activity, true);
                } else {
                    // A page smaller than 40 items is treated as the last page.
                    String limit = "40";
                    if (medias.size() < Integer.valueOf(limit)) {
                        CategoryDetailActivity.setTitleVisible(activity, true);
                    }
                    for (CategoryMedia object : medias) {
                        items.add(new PhotoItem(object.getMedia(), CategoryDetailActivity.getMediaName(activity, object.getMedia())));
                    }


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    protected void onPostExecute(List<PhotoItem> photos) {
        onPhotosLoaded(photos);
    }

    /**
     * A non-empty result replaces the list when nothing is shown yet or a refresh is loading;
     * otherwise it is appended as a further page.
     */
    protected void onPhotosLoaded(List<PhotoItem> photos) {
        if (!photos.isEmpty()) {
            // 结果集不为空
            if (CategoryDetailActivity.getMediaListCopy(activity).isEmpty() || CategoryDetailActivity.isLoading(activity)) {
                // 刷新
                CategoryDetailActivity.setMediaList(activity, photos);
                CategoryDetailActivity.getAdapterForRefresh(activity).setData(CategoryDetailActivity.getMediaListForPeople(activity));
                // 隐藏空View
                CategoryDetailActivity.toggleNavVisibility(activity, false);
            } else {
                // 加载
                CategoryDetailActivity.getAdapterForLoad(activity).addData(photos);
            }
        } else {
            if (CategoryDetailActivity.isEmptyState(activity) && CategoryDetailActivity.getMediaListForSelect(activity).isEmpty()) {
                CategoryDetailActivity.updateNavVisible(activity, true);
            }
        }
        // Loading ends on every path, so a failed or empty load still clears the spinner and flag.
        activity.hideLoading();
        CategoryDetailActivity.setLoading(activity, false);
    }
}
