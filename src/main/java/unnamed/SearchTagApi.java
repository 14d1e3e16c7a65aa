/*
 * Sends one paged request for an album's medias: the album id, the cursor and the page size go
 * into a query map that ApiRequests.get sends to albumMediasUrl, and the handler receives the
 * answer.
 */
package unnamed;

import android.content.Context;
import android.support.v4.util.ArrayMap;

/**
 * Pages through the medias of one album for the album detail screen.
 */
public class SearchTagApi {

    /**
     * A full page holds 40 medias; a shorter page is the last one.
     */
    private static final int ALBUM_MEDIA_COUNT = 40;

    /**
     * cursor is "0" for the newest page, then the min_id of the page before.
     */
    public static void listAlbumMedias(Context context, String albumId, String cursor, BaseResponseHandler handler) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("id", albumId);
        params.put("min_id", cursor);
        // The page size goes out as the text "40".
        params.put("count", String.valueOf(ALBUM_MEDIA_COUNT));
        ApiRequests.get(context, ApiUrls.albumMediasUrl, params, handler);
    }
}
