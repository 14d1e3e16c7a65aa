/*
 * Handles the server reply to a set-main or remove-main request for the cover. On success it
 * parses the returned feed, caches it, updates the fragment's main media id and cover icon, and
 * hands the feed to the preview activity. On a failure reply it reads the error code.
 */
package unnamed;

import com.renvozo.cloudphotos.bean.Feed;
import com.renvozo.cloudphotos.preview.PreviewActivity;

import org.json.JSONException;
import org.json.JSONObject;

class FeedRequestCallback extends TokenAwareHandler {

  final MediaPreviewFragment fragment;

  FeedRequestCallback(MediaPreviewFragment f) {
    fragment = f;
  }

  @Override
  public void onError(int statusCode, String error) {
    // The loading dialog was shown when the request was sent, so it must be dismissed on error
    // too.
    fragment.dismissActivityLoading();
    ToastUtils.showLoadFail();
  }

  @Override
  public void onData(int statusCode, String data) {
    if (ResponseUtils.isResponseOk(data)) {
      try {
        JSONObject object = new JSONObject(data)
            .optJSONObject("response");
        // The feed is nested as response.feed and is decoded with Gson.
        String json = object.optString("feed");
        Feed feed = GsonHolder.getGson().fromJson(json, Feed.class);
        if (feed != null && feed.getMedia() != null) {
          PhotoSyncCache.addUpdatedFeed(feed);
          // coverSelecting records which request was sent. After a set request the new main id
          // comes from the returned feed. After a remove request the id is stored as "0".
          if (fragment.coverSelecting) {
            fragment.mainMediaId = feed.getMedia().getId();
          } else {
            fragment.mainMediaId = "0";
          }
          fragment.updateCoverSelect();
          // The cast assumes the host activity is a PreviewActivity.
          PreviewActivity activity = (PreviewActivity) fragment.getActivity();
          activity.setCurrentFeed(feed);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      try {
        JSONObject meta = new JSONObject(data).optJSONObject(
            "meta");
        int code = meta.optInt("code");
        // media no longer exists on the server
        if (code == 30023) {
          // Moves the selection off the current media, or closes the preview if nothing is left.
          fragment.removeCurrentMedia();
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // Runs on both branches, including after a caught JSONException.
    fragment.dismissActivityLoading();
  }
}
