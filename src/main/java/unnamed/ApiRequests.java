/*
 * Turns each album-server call into a fresh parameter map and hands it to get or post. Both of
 * these route through signParams before sending asynchronously on the shared client, registered
 * under the caller's context. The response goes only to the given handler; nothing here waits for
 * it or keeps it. Paged lists send min_id or a page number, plus a count taken from the page-size
 * constants.
 */
package unnamed;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * Builds every album-server request. As with the stats reports, each request carries the access
 * token in the X-Access-Token header and client_id, lang and version in its parameters, signed
 * into x-sig over those fields before x-sig is added. All requests go through one shared client,
 * so a screen can cancel the requests it started with cancelRequests.
 */
public class ApiRequests {

    /**
     * Sent as client_id on every request, so it is part of every signature.
     */
    public static final String clientId = "YOUR_CLIENT_ID";

    /**
     * Page sizes the screens count on: a shorter page means the last one.
     */
    private static final int DAY_FEED_COUNT = 40;
    /**
     * 140 cells per month-grid page, far more than the 40 used by the day, city and video feeds.
     */
    private static final int MONTH_GRID_COUNT = 140;
    private static final int LOCATION_COUNT = 20;
    private static final int TAG_MEDIA_COUNT = 40;
    /**
     * Used only by getBeautifyMediaGroup; LOCATION_COUNT is used only by listDiaryLocations.
     */
    private static final int BEAUTIFY_GROUP_COUNT = 20;

    /**
     * One client for the whole process. The token header set on it in signParams applies to every
     * request that follows, and cancelRequests reaches requests sent from any method here.
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();

    /**
     * Cancels only requests sent with this same context. Passing true also interrupts requests
     * already running; false lets them finish.
     */
    public static void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        httpClient.cancelRequests(context, mayInterruptIfRunning);
    }

    /**
     * Asks whether a newer version exists; the version goes with the common parameters.
     */
    public static void initApp(Context context, BaseResponseHandler handler) {
        get(context, ApiUrls.initAppUrl, new ArrayMap<String, String>(), handler);
    }

    /**
     * The album server's view of the user: its capacity and whether the task entry shows.
     */
    public static void showUser(Context context, BaseResponseHandler handler) {
        get(context, ApiUrls.showUserUrl, new ArrayMap<String, String>(), handler);
    }

    public static void listCapacityTasks(Context context, BaseResponseHandler handler) {
        get(context, ApiUrls.capacityTasksUrl, new ArrayMap<String, String>(), handler);
    }

    public static void markCapacityTaskDone(Context context, String type, BaseResponseHandler handler) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("type", type);
        post(context, ApiUrls.capacityTaskDoneUrl, params, handler);
    }

    public static void sendFeedback(Context context, String content, String contact, BaseResponseHandler handler) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("content", content);
        params.put("contact", contact);
        post(context, ApiUrls.feedbackUrl, params, handler);
    }

    /**
     * Feed lists page by min_id: "0" asks for the newest page, any other id for the items below it.
     */
    public static void listDiaryDayFeed(Context context, String minId, BaseResponseHandler handler) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("min_id", minId);
        params.put("count", String.valueOf(DAY_FEED_COUNT));
        get(context, ApiUrls.dayFeedUrl, params, handler);
    }

    /**
     * One month ("yyyy-MM") opened from the month grid at the given media; isMore is set when the
     * page continues a list already shown.
     */
    public static void requestMonthPhotos(Context context, String month, String mediaId, String minId, int count,
                                          boolean isMore, BaseResponseHandler handler) {
        // count comes from the caller, unlike the other feeds, which use a fixed page size.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("month", month);
        params.put("media_id", mediaId);
        params.put("min_id", minId);
        params.put("count", String.valueOf(count));
        // is_more is sent as "1" or "0", not as true or false.
        params.put("is_more", isMore ? "1" : "0");
        get(context, ApiUrls.monthFeedUrl, params, handler);
    }

    /**
     * City and video feeds reuse the day-feed page size of 40 and the same min_id paging.
     */
    public static void requestCityPhotos(Context context, String cityId, String minId, BaseResponseHandler handler) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("city_id", cityId);
        params.put("min_id", minId);
        params.put("count", String.valueOf(DAY_FEED_COUNT));
        get(context, ApiUrls.cityFeedUrl, params, handler);
    }

    public static void requestVideoPhotos(Context context, String minId, BaseResponseHandler handler) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("min_id", minId);
        params.put("count", String.valueOf(DAY_FEED_COUNT));
        get(context, ApiUrls.videoFeedUrl, params, handler);
    }

    public static void listDiaryMonthFeed(Context context, String minId, BaseResponseHandler handler) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("min_id", minId);
        params.put("count", String.valueOf(MONTH_GRID_COUNT));
        get(context, ApiUrls.monthGridUrl, params, handler);
    }

    /**
     * Location lists page by a 1-based page number.
     */
    public static void listDiaryLocations(Context context, int page, BaseResponseHandler handler) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // The page goes as decimal text. The caller keeps and advances the page number; nothing
        // here tracks it.
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(LOCATION_COUNT));
        get(context, ApiUrls.locationsUrl, params, handler);
    }

    /**
     * The original of a feed and its beautified versions, page by page from 1.
     */
    public static void getBeautifyMediaGroup(Context context, String feedId, int page, BaseResponseHandler handler) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("feed_id", feedId);
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(BEAUTIFY_GROUP_COUNT));
        get(context, ApiUrls.beautifyMediasUrl, params, handler);
    }

    /**
     * Makes the media the one a feed shows.
     */
    public static void setMainBeautify(Context context, String feedId, String mediaId, BaseResponseHandler handler) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("feed_id", feedId);
        params.put("media_id", mediaId);
        post(context, ApiUrls.mainMediaUrl, params, handler);
    }

    /**
     * Lets the feed show its original again.
     */
    public static void removeMainBeautify(Context context, String feedId, BaseResponseHandler handler) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("feed_id", feedId);
        post(context, ApiUrls.mainMediaDestroyUrl, params, handler);
    }

    /**
     * ids is a comma-separated list of media ids.
     */
    public static void destroyMedia(Context context, String ids, BaseResponseHandler handler) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // The list goes as a single ids value; nothing here splits or checks it.
        params.put("ids", ids);
        post(context, ApiUrls.destroyMediasUrl, params, handler);
    }

    public static void listTags(Context context, BaseResponseHandler handler) {
        get(context, ApiUrls.tagsUrl, new ArrayMap<String, String>(), handler);
    }

    /**
     * The category is sent only when the caller names one (the sub-tags of the people tag).
     */
    public static void listTagPhotos(Context context, String tagId, String minId, String category,
                                     BaseResponseHandler handler) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("tag_id", tagId);
        params.put("min_id", minId);
        params.put("count", String.valueOf(TAG_MEDIA_COUNT));
        // Leaving the key out, rather than sending an empty value, also keeps it out of the signed
        // fields.
        if (category != null) {
            params.put("category", category);
        }
        get(context, ApiUrls.tagMediasUrl, params, handler);
    }

    /**
     * mediaIds is a comma-separated list; alpha is the filter strength from 0 to 100.
     */
    public static void beautifyMedia(Context context, String mediaIds, int filterId, int alpha,
                                     BaseResponseHandler handler) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("media_ids", mediaIds);
        params.put("filter_id", String.valueOf(filterId));
        // alpha is sent unchecked, so a value outside 0 to 100 reaches the server as given.
        params.put("alpha", String.valueOf(alpha));
        post(context, ApiUrls.beautifyUrl, params, handler);
    }

    /**
     * Asks for a share link to one media or to a comma-separated list of them.
     */
    public static void pinShare(Context context, String mediaIds, BaseResponseHandler handler) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("media_ids", mediaIds);
        post(context, ApiUrls.shareLinkUrl, params, handler);
    }

    public static void showDefaultAlbum(Context context, BaseResponseHandler handler) {
        get(context, ApiUrls.defaultAlbumUrl, new ArrayMap<String, String>(), handler);
    }

    public static void showAlbum(Context context, String albumId, BaseResponseHandler handler) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // The album's id goes under the key id, not album_id as in createMedia.
        params.put("id", albumId);
        get(context, ApiUrls.showAlbumUrl, params, handler);
    }

    /**
     * Asks for an upload token and a storage key for a file with the given extension.
     */
    public static void getUploadToken(Context context, BaseResponseHandler handler, String ext) {
        // Here and in the two createMedia methods, the handler comes before the other arguments,
        // unlike the rest of this class.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("ext", ext);
        post(context, ApiUrls.uploadTokenUrl, params, handler);
    }

    /**
     * Registers an uploaded file by the name and signature the upload host answered with.
     */
    public static void createMedia(Context context, BaseResponseHandler handler, String filename, String filenameSig,
                                   String extra, String albumId, String localFilename) {
        // Shares its address with createMediaWithCover, which differs only by adding cover_pic and
        // cover_pic_sig.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("filename", filename);
        params.put("filename_sig", filenameSig);
        params.put("extra", extra);
        params.put("album_id", albumId);
        params.put("local_filename", localFilename);
        post(context, ApiUrls.createMediaUrl, params, handler);
    }

    /**
     * As createMedia, for a video with the cover picture uploaded before it.
     */
    public static void createMediaWithCover(Context context, BaseResponseHandler handler, String filename,
                                            String filenameSig, String extra, String albumId, String coverPic,
                                            String coverPicSig, String localFilename) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("filename", filename);
        params.put("filename_sig", filenameSig);
        params.put("extra", extra);
        params.put("album_id", albumId);
        params.put("cover_pic", coverPic);
        params.put("cover_pic_sig", coverPicSig);
        params.put("local_filename", localFilename);
        post(context, ApiUrls.createMediaUrl, params, handler);
    }

    /**
     * Signing mutates params: the caller's map gains client_id, lang and version. That is why each
     * method builds a fresh map per call.
     */
    static void get(Context context, String url, ArrayMap<String, String> params, BaseResponseHandler handler) {
        RequestParams requestParams = signParams(context, params);
        httpClient.get(context, url, requestParams, handler);
    }

    /**
     * Same signing as get; only the HTTP method differs.
     */
    static void post(Context context, String url, ArrayMap<String, String> params, BaseResponseHandler handler) {
        RequestParams requestParams = signParams(context, params);
        httpClient.post(context, url, requestParams, handler);
    }

    /**
     * Sets the token header on the shared client and adds the common fields and their signature.
     * The token is read on each request, so a new login is picked up without a restart.
     */
    private static RequestParams signParams(Context context, ArrayMap<String, String> params) {
        // The header is set on the shared client, not on this request alone, so it stays in place
        // for later requests until the next call replaces it.
        httpClient.addHeader("X-Access-Token", OauthStore.loadOauth(context).getAccess_token());
        params.put("client_id", clientId);
        // The common fields are put before signing so that the signature covers them. A caller key
        // with the same name is overwritten here.
        params.put("lang", CodeFilePaths.getLocaleTag());
        params.put("version", PackageHelper.getVersionName());
        // x-sig is computed over the map before it is added, so the signature never covers itself.
        // Adding it to the map first would change the signed content.
        String sign = SignatureUtils.sign(params);
        RequestParams requestParams = new RequestParams(params);
        requestParams.put("x-sig", sign);
        return requestParams;
    }
}
