/*
 * Background task that parses one page of album media from a JSON response and merges it into the
 * list. doInBackground saves "min_id" as the next cursor and decodes "data" with the activity's
 * Gson and list type. It also flags the last page and builds the PhotoItems. onPostExecute appends
 * or replaces the list, updates the empty view, stops the refresh and clears loading.
 */
package unnamed;

import android.os.AsyncTask;

import com.renvozo.cloudphotos.bean.Feed;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class AlbumRemoteLoadTask extends AsyncTask<Void, Void, List<PhotoItem>> {

    final AlbumDetailActivity activity;
    final String json;

    public AlbumRemoteLoadTask(AlbumDetailActivity activity, String json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    protected List<PhotoItem> doInBackground(Void... v) {
        List<PhotoItem> neoItems = new ArrayList();
        try {
            JSONObject responseObj = new JSONObject(this.json).optJSONObject("response");
            if (responseObj == null) {
                // A missing "response" object ends paging and leaves the cursor unchanged.
                this.activity.pageEnded = true;
            } else {
                this.activity.cursor = responseObj.optString("min_id");
                String dataStr = responseObj.optString("data");
                List<Media> mediaList = (List) this.activity.gson.fromJson(dataStr, AlbumDetailActivity.getListType(this.activity));
                // A data field that Gson reads as null also counts as the end of the album.
                if (mediaList == null || mediaList.isEmpty()) {
                    this.activity.pageEnded = true;
                } else {
                    // A page shorter than the page size is the last one
                    if (mediaList.size() < Integer.valueOf("40").intValue()) {
                        // A page of 39 items sets pageEnded. A page of exactly 40 leaves it false,
                        // so one more request is made, and that request may come back empty.
                        this.activity.pageEnded = true;
                    }
                    for (Media media : mediaList) {
                        PhotoItem neoItem = new PhotoItem(new Feed(media), this.activity.formatCreatedAt(media));
                        neoItems.add(neoItem);
                    }
                }
            }
        } catch (JSONException e) {
            // A parse failure can only come from the outer JSONObject here, so the list is still
            // empty and onPostExecute treats it like an empty page.
            e.printStackTrace();
        }
        return neoItems;
    }

    @Override
    protected void onPostExecute(List<PhotoItem> neoItems) {
        if (!neoItems.isEmpty()) {
            // Items are appended only when the list already has content and no refresh is running.
            // A refresh or a first load replaces the whole list and hides the empty view.
            if (!this.activity.photoItems.isEmpty() && !this.activity.isRefreshing()) {
                this.activity.adapter.appendItems(neoItems);
            } else {
                this.activity.photoItems = neoItems;
                this.activity.adapter.setItems(this.activity.photoItems);
                this.activity.setEmptyViewVisible(false);
            }
        } else if (this.activity.isRefreshing() && this.activity.photoItems.isEmpty()) {
            this.activity.setEmptyViewVisible(true);
        }
        this.activity.stopRefreshDelayed();
        this.activity.loading = false;
    }
}
