/*
 * Each public method first checks the network, then sends its form fields through ApiRequests with
 * a handler that carries the caller's tag and an action number. The handlers do nothing but turn
 * the reply into one EventBus post, so screens tell their own answers apart by tag and action.
 * Requests use the application context, not a screen.
 */
package unnamed;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.renvozo.cloudphotos.bean.Album;
import com.renvozo.library.application.BaseApplication;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * Album requests of the album list and the upload album picker. Results travel over EventBus,
 * keyed by the caller's tag and by the action number the screens switch on: AlbumListEvent on
 * success (LabeledItem with the album id after a delete), MediaEntry for a server error,
 * CountedItem when no reply came, SimpleNamedItem when there is no network at all.
 */
public class AlbumActions {

    /**
     * These numbers travel in the events that screens switch on, so changing them changes what the
     * screens see.
     */
    private static final int ACTION_CREATE = 1;
    private static final int ACTION_DESTROY = 2;
    private static final int ACTION_RENAME = 3;
    private static final int ACTION_TOP = 4;
    private static final int ACTION_LIST = 5;

    /**
     * A full page holds 100 albums; the screens take a shorter page as the last one.
     */
    private static final int ALBUM_PAGE_COUNT = 100;

    /**
     * Page 1 replaces the list on the screen, later pages are added to it.
     */
    public static void listAlbums(int page, String tag) {
        if (!checkNetwork(tag)) {
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        // Pages are counted by the caller; with 100 per page, page 2 asks for albums 101 to 200.
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(ALBUM_PAGE_COUNT));
        // Only page 1 is a fresh load: page 1 gives loadMore false, and page 2 or later gives
        // true.
        ApiRequests.get(getContext(), ApiUrls.albumsListUrl, params, new AlbumHandler(tag, ACTION_LIST, page > 1));
    }

    /**
     * Creates an album with the given name (the callers' name for it is kept).
     */
    public static void removeMainBeautify(String tag, String name) {
        if (!checkNetwork(tag)) {
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("name", name);
        // The created album comes back through onEntity with action 1.
        ApiRequests.post(getContext(), ApiUrls.albumCreateUrl, params, new AlbumHandler(tag, ACTION_CREATE, false));
    }

    public static void destroyAlbum(String tag, String id) {
        if (!checkNetwork(tag)) {
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("id", id);
        // Uses its own handler because the delete reply carries no album, only meta; the id is
        // kept so the screen learns which album to remove.
        ApiRequests.post(getContext(), ApiUrls.albumDestroyUrl, params, new AlbumDestroyHandler(tag, id));
    }

    /**
     * Renames the album (the callers' name for it is kept).
     */
    public static void setMainBeautify(String tag, String id, String name) {
        if (!checkNetwork(tag)) {
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("id", id);
        params.put("name", name);
        // The renamed album comes back through onEntity with action 3.
        ApiRequests.post(getContext(), ApiUrls.albumUpdateUrl, params, new AlbumHandler(tag, ACTION_RENAME, false));
    }

    /**
     * Moves the album to the top of the list.
     */
    public static void setAlbumTop(String tag, String id) {
        if (!checkNetwork(tag)) {
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("id", id);
        // The moved album comes back through onEntity with action 4.
        ApiRequests.post(getContext(), ApiUrls.albumTopUrl, params, new AlbumHandler(tag, ACTION_TOP, false));
    }

    private static Context getContext() {
        // The application context outlives any screen, so a request still running does not keep a
        // closed Activity alive.
        return BaseApplication.getApplication();
    }

    /**
     * Without a network no request is sent; the screen is told with a SimpleNamedItem.
     */
    private static boolean checkNetwork(String tag) {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            // The event goes out before the method returns, so the caller hears about the missing
            // network without any request being made.
            EventBus.getDefault().post(new SimpleNamedItem(tag));
            return false;
        }
        return true;
    }

    /**
     * Posts the album (create, rename, top) or the page of albums (list) with the action number.
     */
    static class AlbumHandler extends ObjectResponseHandler<Album> {
        private final int action;
        /**
         * Only listAlbums sets this to true, and only for page 2 onward; create, rename and top
         * always pass false.
         */
        private final boolean loadMore;

        AlbumHandler(String tag, int action, boolean loadMore) {
            super(tag);
            this.action = action;
            this.loadMore = loadMore;
        }

        @Override
        public void onEntity(int statusCode, Header[] headers, Album album, String requestTag) {
            // A single album object from create, rename or top.
            EventBus.getDefault().post(new AlbumListEvent(requestTag, album, loadMore, action));
        }

        @Override
        public void onEntityList(int statusCode, Header[] headers, ArrayList<Album> albums, String requestTag) {
            // A page of albums from the list call; the screen uses loadMore to decide whether to
            // replace or append.
            EventBus.getDefault().post(new AlbumListEvent(requestTag, albums, loadMore, action));
        }

        @Override
        public void reportError(int statusCode, Header[] headers, long errCode, String errorMsg, String requestTag) {
            // The server's own error code and text are forwarded with the action, so the screen
            // can tell which request failed.
            EventBus.getDefault().post(new MediaEntry(errCode, errorMsg, requestTag, action));
        }

        @Override
        public void reportNoResponse(int statusCode, Header[] headers, String response, Throwable throwable,
                                     String tag) {
            // The raw response text is forwarded as the first field of the event.
            EventBus.getDefault().post(new CountedItem(response, tag, action));
        }
    }

    /**
     * A delete answers with meta only; on success the deleted album's id goes out with the tag.
     */
    static class AlbumDestroyHandler extends ResponseHandler {
        private final String albumId;

        AlbumDestroyHandler(String tag, String albumId) {
            super(tag);
            this.albumId = albumId;
        }

        @Override
        public void onSuccess(String requestTag) {
            // The id sent in the request is posted, because the reply does not name the album.
            EventBus.getDefault().post(new LabeledItem(albumId, requestTag));
        }

        @Override
        public void reportError(int statusCode, Header[] headers, long errCode, String errorMsg, String requestTag) {
            EventBus.getDefault().post(new MediaEntry(errCode, errorMsg, requestTag, ACTION_DESTROY));
        }

        @Override
        public void reportNoResponse(int statusCode, Header[] headers, String response, Throwable throwable,
                                     String tag) {
            // A fixed label goes in the first field instead of the raw response the list handler
            // forwards.
            EventBus.getDefault().post(new CountedItem("NoResponseHandler", tag, ACTION_DESTROY));
        }
    }
}
