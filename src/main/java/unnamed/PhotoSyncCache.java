/*
 * Static store of timeline changes made elsewhere: deleted items taken from delete responses, and
 * updated feeds. BaseHomeFragment.clearSelection reads both lists, and HomeUploadFragment clears
 * them afterwards. The getters return the live lists, so callers see later additions. The busy
 * flag is only stored and read.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.cloudphotos.bean.DeleteResponseBean;
import com.renvozo.cloudphotos.bean.Feed;
import com.renvozo.cloudphotos.bean.PhotoItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoSyncCache
{
    private static List<PhotoItem> deletedItems = new ArrayList<>();
    private static List<PhotoItem> updatedItems = new ArrayList<>();
    private static boolean busy = false;

    public static List<PhotoItem> getDeletedItems()
    {
        return deletedItems;
    }

    public static void addUpdatedFeed(Feed feed)
    {
        if (feed != null)
        {
            PhotoItem item = new PhotoItem(feed);
            // Remove then add keeps one entry per equal item, with the newest feed last.
            updatedItems.remove(item);
            updatedItems.add(item);
        }
    }

    public static void applyDeleteResponse(String responseJson)
    {
        try
        {
            JSONObject json = new JSONObject(responseJson);
            // Only the "response" field is parsed, with Gson, into DeleteResponseBean; a missing
            // or empty field changes nothing.
            String data = json.optString("response");
            if (!TextUtils.isEmpty(data))
            {
                DeleteResponseBean response = GsonHolder.getGson().fromJson(data, DeleteResponseBean.class);

                List<String> deleteIds = response.getDeleted_feed_ids();
                if (deleteIds != null && !deleteIds.isEmpty())
                {
                    for (String id : deleteIds)
                    {
                        // Deleted rows are identified only by id, so timeline matching relies on
                        // PhotoItem equality.
                        PhotoItem item = new PhotoItem(id);
                        deletedItems.add(item);
                    }
                }

                applyUpdatedFeeds(response.getUpdated_feed_data());
            }
        }
        catch (JSONException e)
        {
            // Malformed JSON is logged and ignored, leaving the cache as it was.
            e.printStackTrace();
        }
    }

    public static void applyUpdatedFeeds(List<Feed> feeds)
    {
        if (feeds != null && !feeds.isEmpty())
        {
            List<PhotoItem> items = new ArrayList<>();

            for (Feed feed : feeds)
            {
                if (feed != null)
                {
                    PhotoItem item = new PhotoItem(feed);
                    items.add(item);
                }
            }

            // removeAll then addAll replaces older equal entries with this batch.
            updatedItems.removeAll(items);
            updatedItems.addAll(items);
        }
    }

    public static void setBusy(boolean busy)
    {
        PhotoSyncCache.busy = busy;
    }

    public static boolean hasNoPendingChanges()
    {
        return updatedItems.isEmpty() && deletedItems.isEmpty();
    }

    public static List<PhotoItem> getUpdatedItems()
    {
        return updatedItems;
    }

    public static void clearPending()
    {
        deletedItems.clear();
        updatedItems.clear();
    }

    public static boolean isBusy()
    {
        return busy;
    }
}
