/*
 * Holds the server addresses as constants, each one the base url with a fixed path appended;
 * ApiRequests passes them to its get and post helpers.
 */
package unnamed;

/**
 * Every album-server address, each one relative to the album base url (ServerConfig.loadAlbumUrl,
 * which ends with a slash). The server stand-in serves exactly these paths.
 */
public class ApiUrls {

    /**
     * Read once, when the class is first loaded. Every constant below is built from that value, so
     * a later change to the server config does not reach them while the process lives.
     */
    public static final String baseUrl = ServerConfig.loadAlbumUrl();

    // App / update
    public static final String initAppUrl = baseUrl + "app/init.json";

    // User, capacity and capacity tasks
    public static final String showUserUrl = baseUrl + "users/show.json";
    public static final String capacityTasksUrl = baseUrl + "capacity/tasks.json";
    /**
     * markCapacityTaskDone posts here with the task type.
     */
    public static final String capacityTaskDoneUrl = baseUrl + "capacity/tasks/done.json";

    // Feedback
    public static final String feedbackUrl = baseUrl + "feedback/create.json";

    // Timeline and media lists
    public static final String dayFeedUrl = baseUrl + "feeds/day.json";
    /**
     * monthFeedUrl serves one month's photos (requestMonthPhotos); monthGridUrl serves the paged
     * month overview (listDiaryMonthFeed).
     */
    public static final String monthFeedUrl = baseUrl + "feeds/month.json";
    /**
     * The city and video feeds use min_id paging with the day-feed count.
     */
    public static final String cityFeedUrl = baseUrl + "feeds/city.json";
    public static final String videoFeedUrl = baseUrl + "feeds/video.json";
    public static final String monthGridUrl = baseUrl + "feeds/month_grid.json";
    public static final String locationsUrl = baseUrl + "locations/list.json";
    public static final String beautifyMediasUrl = baseUrl + "feeds/beautify_medias.json";
    /**
     * This pair sets and removes a feed's main media; both take feed_id.
     */
    public static final String mainMediaUrl = baseUrl + "feeds/main_media.json";
    public static final String mainMediaDestroyUrl = baseUrl + "feeds/main_media/destroy.json";
    public static final String destroyMediasUrl = baseUrl + "medias/destroy.json";

    // Categories / tags
    public static final String tagsUrl = baseUrl + "tags/list.json";
    /**
     * listTagPhotos uses this address and adds category only when one is given.
     */
    public static final String tagMediasUrl = baseUrl + "tags/medias.json";

    // Cloud beautify
    public static final String beautifyUrl = baseUrl + "medias/beautify.json";

    // Share link
    public static final String shareLinkUrl = baseUrl + "share/link.json";

    // Albums
    public static final String albumsListUrl = baseUrl + "albums/list.json";
    public static final String albumCreateUrl = baseUrl + "albums/create.json";
    public static final String albumUpdateUrl = baseUrl + "albums/update.json";
    public static final String albumTopUrl = baseUrl + "albums/top.json";
    public static final String albumDestroyUrl = baseUrl + "albums/destroy.json";
    public static final String defaultAlbumUrl = baseUrl + "albums/default.json";
    public static final String showAlbumUrl = baseUrl + "albums/show.json";
    public static final String albumMediasUrl = baseUrl + "albums/medias.json";

    // Upload token and media creation
    public static final String uploadTokenUrl = baseUrl + "upload/token.json";
    /**
     * Both createMedia and createMediaWithCover post here.
     */
    public static final String createMediaUrl = baseUrl + "medias/create.json";

    // Stats
    public static final String statsUrl = baseUrl + "stats/report.json";

    public static void ignore(String str) {

    }
}
