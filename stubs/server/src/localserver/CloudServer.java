// Stand-in for the app's servers, which can't be had here: the account server (under /v2), the album server
// (paths as unnamed/ApiUrls names them), the upload host speaking the Qiniu SDK 7.2.3 upload protocol, and the
// stored files. One process on the JDK's com.sun.net.httpserver; all state in memory.
package localserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Start: {@code java -cp <classes> localserver.CloudServer [port]} (0 or nothing = a free port); it prints its base
 * URL. The app's setting then names {@code <base>v2} as Account_base_url and {@code <base>} as Album_base_url.
 * In-process: {@link #start(int)}, {@link #baseUrl()}, {@link #stop()}.
 */
public class CloudServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * ISO-8859-1 maps each byte to one char and back, so multipart delimiters, the Exif header and
     * MP4 box types can be compared as strings without changing binary data.
     */
    private static final Charset ISO = Charset.forName("ISO-8859-1");
    /**
     * Every new user starts with this much cloud space: 2 × 1024 × 1024 × 1024 = 2147483648 bytes.
     * Completed tasks and setLimitBytes change it per user.
     */
    private static final long DEFAULT_LIMIT_BYTES = 2L * 1024 * 1024 * 1024;
    /**
     * An upload token lives this many seconds: its policy deadline is now() + 3600, and
     * checkUpToken refuses the token once that time has passed.
     */
    private static final int TOKEN_SECONDS = 3600;

    // ---------------------------------------------------------------- in-process API

    private static CloudServer running;

    /** Starts the stand-in on 127.0.0.1 (port 0 = a free port) and returns its base URL, ending with "/". */
    public static synchronized String start(int port) throws IOException {
        // A second start returns the base of the instance already running and ignores the port
        // asked for, so one JVM holds at most one instance.
        if (running != null) {
            return running.base;
        }
        running = new CloudServer(port);
        return running.base;
    }

    public static synchronized void stop() {
        if (running != null) {
            // stop(0) closes the listener without waiting for exchanges in flight, and shutdownNow
            // interrupts the handler threads. Clearing running lets a later start bind a new port.
            running.http.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /** Base URL of the running stand-in, e.g. http://127.0.0.1:34567/ ; null when stopped. */
    public static synchronized String baseUrl() {
        return running == null ? null : running.base;
    }

    /** The value for Account_base_url (AccountApi appends "/oauth/...", "/users/..."). */
    public static String accountUrl() {
        String base = baseUrl();
        return base == null ? null : base + "v2";
    }

    /** The value for Album_base_url (ApiUrls appends its paths to it). */
    public static String albumUrl() {
        return baseUrl();
    }

    /** The last SMS code "sent" to this phone number, as the phone would show it; null if none. */
    public static String lastSmsCode(String phone) {
        // The static field is read once, so a concurrent stop can't turn it null between the check
        // and the use.
        CloudServer s = running;
        if (s == null) {
            return null;
        }
        // lastSms is keyed by the bare number without country code, so one number under two
        // country codes shares a single entry.
        synchronized (s.lock) {
            return s.lastSms.get(phone);
        }
    }

    /**
     * Queues an in-app push message, as the push desk publishes one: from now on the polled manifest
     * (push/manifest.json) lists it. Returns the message's id.
     */
    public static int queuePush(String title, String content, String url, String... buttons) {
        CloudServer s = running;
        synchronized (s.lock) {
            // The id comes from the counter that users, albums, media and feeds also use, so push
            // ids keep growing and never repeat.
            int id = (int) s.newId();
            // The map is serialized as it stands in the manifest. button becomes a JSON array of
            // the labels given, and it is empty when none are given.
            s.pushMessages.add(obj("id", id, "title", title, "content", content, "url", url,
                    "button", Arrays.asList(buttons)));
            return id;
        }
    }

    /** Withdraws every queued in-app push message: the manifest lists none. */
    public static void clearPushes() {
        CloudServer s = running;
        synchronized (s.lock) {
            // The messages go, but their ids are not given out again, because newId only counts
            // up.
            s.pushMessages.clear();
        }
    }

    /** The code on the last captcha image served, as the user reads it off the image; null if none. */
    public static String lastCaptcha() {
        CloudServer s = running;
        if (s == null) {
            return null;
        }
        synchronized (s.lock) {
            // This holds the last captcha of any uuid, not one per uuid: after two captcha fetches
            // only the second code is reported.
            return s.lastCaptcha;
        }
    }

    /**
     * A user who signed up by e-mail elsewhere (the app has no e-mail sign-up): no phone yet, so signing in
     * with the e-mail asks to bind one. The password as the app sends it (hashed).
     */
    public static void registerEmail(String email, String password) {
        CloudServer s = running;
        if (s != null) {
            synchronized (s.lock) {
                // An empty phone and country code make a password sign-in by e-mail answer with an
                // initial_bind_token instead of a session. newUser also gives the account its
                // default album.
                s.newUser("", "", password).email = email;
            }
        }
    }

    /** Ends a session as a logout does: the access token is no longer accepted by either server. */
    public static void logout(String accessToken) {
        CloudServer s = running;
        if (s != null) {
            synchronized (s.lock) {
                // Only this token goes, and the user's other sessions stay valid. A password
                // reset, by contrast, revokes all of them through revokeTokens.
                s.tokens.remove(accessToken);
            }
        }
    }

    /** Sets the cloud space of the user of this access token, as a change of the user's plan does. */
    public static void setLimitBytes(String accessToken, long limitBytes) {
        CloudServer s = running;
        if (s != null) {
            synchronized (s.lock) {
                // tokenUser gives null for an unknown token, so the token must belong to a live
                // session when this is called.
                s.tokenUser(accessToken).limitBytes = limitBytes;
            }
        }
    }

    /**
     * An outage of the servers (false) and their return (true): while down, every request is answered 503 Service
     * Unavailable and changes nothing.
     */
    public static void setAvailable(boolean available) {
        CloudServer s = running;
        if (s != null) {
            // available is volatile and serve reads it before taking the lock. The change applies
            // to the next request without waiting for one already in progress.
            s.available = available;
        }
    }

    /**
     * Publishes a release, as the release desk does: app/init.json offers it to every older version asking, as an
     * optional upgrade, or as a forced one (the asking version is obsolete). Null withdraws it.
     */
    public static void setLatestVersion(String version, boolean forced) {
        CloudServer s = running;
        if (s != null) {
            synchronized (s.lock) {
                // album reads both fields under the same lock, so a request sees the version and
                // its forced flag as one change.
                s.latestVersion = version;
                s.latestForced = forced;
            }
        }
    }

    /** Turns the push desk's rating-prompt switch ("comment" in the manifest's onoff) on or off. */
    public static void setRatingPrompt(boolean open) {
        CloudServer s = running;
        if (s != null) {
            // The field is volatile and written without the lock; the manifest picks the new value
            // up on its next poll.
            s.ratingPrompt = open;
        }
    }

    /** The ids of the push messages whose arrival a device reported, oldest first. */
    public static List<String> pushArrivals() {
        CloudServer s = running;
        synchronized (s.lock) {
            // This is a copy, so the caller can keep it while later requests go on adding to the
            // list.
            return new ArrayList<String>(s.pushArrivals);
        }
    }

    /** The feedback received, oldest first, each as "uid: content / contact". */
    public static List<String> feedbacks() {
        CloudServer s = running;
        synchronized (s.lock) {
            return new ArrayList<String>(s.feedbacks);
        }
    }

    public static void main(String[] args) throws IOException {
        // With no argument the port is 0 and the OS picks a free one. A non-numeric argument ends
        // the program with NumberFormatException.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String base = start(port);
        System.out.println("CloudServer listening at " + base);
        System.out.println("  Account_base_url = " + base + "v2");
        System.out.println("  Album_base_url   = " + base);
        // The geocode URL is printed so the app's settings can point at it; route answers it from
        // the built-in PLACES table.
        System.out.println("  Geocode_url      = " + base + "maps/api/geocode/json");
    }

    // ---------------------------------------------------------------- state

    static class User {
        long id;
        /**
         * Empty strings, not null, mark a missing phone, e-mail or password, so the equals and
         * length checks elsewhere need no null test.
         */
        String phoneCc = "";
        String phone = "";
        String email = "";
        String password = "";
        String name;
        /**
         * This is 1 while the name is the generated 'user<id>'. An update that sets a non-blank
         * name makes it 0.
         */
        int isAutoName = 1;
        /**
         * This is the key in files of the latest avatar. It stays null until one is uploaded, and
         * userJson then sends an empty avatar URL.
         */
        String avatarKey;
        int gender;
        String birthday = "";
        /**
         * These are boxed so that a value never set goes out as JSON null rather than 0.
         */
        Integer countryId;
        Integer provinceId;
        Integer cityId;
        /** platform -> external token the platform login sent */
        Map<String, String> platforms = new LinkedHashMap<String, String>();
        /**
         * Completed tasks raise this by 100 MB and setLimitBytes replaces it. Every new media and
         * beautified copy is checked against it through usedBytes.
         */
        long limitBytes = DEFAULT_LIMIT_BYTES;
        /**
         * This maps a task id to the times it was completed; capacity/tasks/done.json never lets a
         * count pass 1.
         */
        Map<Integer, Integer> tasksDone = new HashMap<Integer, Integer>();
        /**
         * These are set when an SMS code of type change_user_phone is sent. change_user_phone.json
         * moves them into phoneCc and phone once that code is used up.
         */
        String pendingPhoneCc;
        String pendingPhone;
        int passwordFailures;
    }

    static class Album {
        long id;
        long uid;
        String name;
        /**
         * Album types: 1 is the default album, 2 is an album the user created (the only kind that
         * can be renamed or deleted), 3 is the 'Cloud beautify' album that beautify fills and that
         * uploads may not target.
         */
        int type;
        /**
         * This is 0 until the album is moved to the top. Each move takes the next topCounter
         * value, so the latest move sorts first.
         */
        long topOrder;
        long createdAt;
    }

    static class Media {
        long id;
        long uid;
        long albumId;
        /**
         * Every media belongs to exactly one feed: its own feed if it is an original, or its
         * original's feed if it is a beautified copy.
         */
        long feedId;
        String key;
        /**
         * This is the key of a video's cover picture, or null. Thumbnails show the cover instead
         * of the video, and its bytes count toward usedBytes.
         */
        String coverKey;
        /**
         * 1 means picture and 2 means video; the type is decided by the key's extension.
         */
        int type;
        long size;
        String localFilename = "";
        /**
         * Epoch seconds. The EXIF or MP4 capture time replaces the upload time when one is found.
         */
        long createdAt;
        String city = "";
        /**
         * This is 0 when no city was found. locations/list.json skips such media, and
         * feeds/city.json compares the value as a string.
         */
        int cityId;
        /**
         * An original has 0 here. A beautified copy holds the id of its feed's original, which is
         * how deleteMedia and tagMedias tell the two apart.
         */
        long originId;
        /**
         * Width and height are the pixel size ImageIO read; they stay 0 for videos and for bytes
         * it can't decode.
         */
        int width;
        int height;
        /** What a beautified copy is marked with: the filter and the intensity it was asked for */
        int filterId;
        int alpha;
        /** The keywords written in the photo (EXIF XPKeywords); "person:<name>" names one person in it */
        List<String> keywords = new ArrayList<String>();
    }

    static class Feed {
        long id;
        long uid;
        long originalId;
        /**
         * This is the media the feed shows: the original or one of its beautified copies. It falls
         * back to the original when that copy is deleted.
         */
        long mainId;
        /**
         * The ids of the feed's beautified copies, in creation order.
         */
        List<Long> beautified = new ArrayList<Long>();
        long createdAt;
    }

    /** One resumable-upload block being put together by mkblk and bput. */
    static class Block {
        long uid;
        /**
         * This is the block size declared in the mkblk path. bput refuses a chunk that would go
         * past it, and mkfile accepts only a block filled exactly to it.
         */
        int size;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
    }

    static class Part {
        String filename;
        String contentType;
        byte[] data;
    }

    /**
     * This guards all mutable state below. serve runs route under it and the static helpers take
     * it too, so requests are handled one at a time.
     */
    private final Object lock = new Object();
    /**
     * serve reads this before taking the lock, so during an outage the 503 goes out even while
     * another request holds the lock.
     */
    private volatile boolean available = true;
    private volatile boolean ratingPrompt;
    /** The latest release (null: none newer than any asking version) and whether older versions must upgrade */
    private String latestVersion;
    private boolean latestForced;
    private final SecureRandom random = new SecureRandom();
    /**
     * This is the HMAC key for upload tokens and filename_sig. It gets fresh random bytes per
     * instance, so tokens and signatures from an earlier run never verify.
     */
    private final byte[] secret = new byte[20];
    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;

    /**
     * Ids start above 1000 and one counter serves users, albums, media, feeds, push messages,
     * share links and block contexts. Every id is therefore unique, and a later object always has
     * a larger id, which the min_id paging relies on.
     */
    private long nextId = 1000;
    private long topCounter;
    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    /**
     * Maps a session access_token to its uid, with no expiry. A token goes only through logout, a
     * password reset or stop.
     */
    private final Map<String, Long> tokens = new HashMap<String, Long>();
    /**
     * Tokens from phone registration. Each works once, exchanged for a session by
     * create_in_initial_login.json.
     */
    private final Map<String, Long> initialLoginTokens = new HashMap<String, Long>();
    /** initial_bind_token -> "uid:<id>" or "platform:<name>:<external token>" */
    private final Map<String, String> initialBindTokens = new HashMap<String, String>();
    /**
     * Maps 'type|cc|phone' to the latest six-digit code. A new send replaces the code and
     * useSmsCode removes it once it is right, while check_phone_verify_code.json only compares.
     */
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> lastSms = new HashMap<String, String>();
    /**
     * Maps the uuid the client chose to the four digits drawn on its captcha image. checkCaptcha
     * removes the entry whether the answer is right or wrong.
     */
    private final Map<String, String> captchas = new HashMap<String, String>();
    private String lastCaptcha;
    /**
     * Failed-password counts, keyed 'uuid<uuid>' for sign-in and 'uid<id>' for verify_password.
     * From 3 on, checkCaptcha demands a captcha.
     */
    private final Map<String, Integer> loginFailures = new HashMap<String, Integer>();
    /**
     * These LinkedHashMaps keep insertion order, which is also id order because ids only grow; the
     * 'newest first' lists are built by reversing them.
     */
    private final Map<Long, Album> albums = new LinkedHashMap<Long, Album>();
    private final Map<Long, Media> medias = new LinkedHashMap<Long, Media>();
    private final Map<Long, Feed> feeds = new LinkedHashMap<Long, Feed>();
    /**
     * Stored bytes by key: uploads, covers, avatars and beautified copies. They are served under
     * /files/ and scaled under /thumbs/.
     */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /**
     * Maps a key to its uploader's uid, and medias/create.json requires that uid to be the
     * caller's. Avatars are not recorded here.
     */
    private final Map<String, Long> uploadedBy = new HashMap<String, Long>();
    /**
     * Maps a block context to its block in progress. A block leaves only through a successful
     * mkfile.
     */
    private final Map<String, Block> blocks = new HashMap<String, Block>();
    /**
     * Maps a city name to its id as text, numbered 1, 2, 3… in the order the cities first appear
     * in uploads. All users share the numbering.
     */
    private final Map<String, String> cityIds = new LinkedHashMap<String, String>();
    /**
     * Maps a base-36 share id to media ids. The page at /s/<id> skips media deleted since the
     * share was made.
     */
    private final Map<String, List<Long>> shares = new HashMap<String, List<Long>>();
    private final List<String> feedbacks = new ArrayList<String>();
    private final List<Map<String, Object>> pushMessages = new ArrayList<Map<String, Object>>();
    /**
     * Maps a device_id header to its latest push token; registering again replaces it.
     */
    private final Map<String, String> pushTokens = new HashMap<String, String>();
    private final List<String> pushArrivals = new ArrayList<String>();
    private int statsReports;

    CloudServer(int port) throws IOException {
        // This is set before any AWT class is used, so drawing captchas, thumbnails and tag icons
        // works without a display.
        System.setProperty("java.awt.headless", "true");
        // answers go out at once, not held back waiting for the client's acknowledgement
        System.setProperty("sun.net.httpserver.nodelay", "true");
        random.nextBytes(secret);
        // The server binds to the loopback address only. Port 0 lets the OS choose, which is why
        // base is read back from getAddress below. Backlog 0 takes the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // The cached pool gives one thread per concurrent exchange and reuses idle ones. The
        // threads are daemon threads, so they don't keep an embedding JVM alive.
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "cloud-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        // One context covers every path, and route dispatches by prefix.
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static class Req {
        String method;
        String path;
        Headers headers;
        byte[] body;
        /**
         * Fields from the query string, a url-encoded form and a multipart body all land here. A
         * body field overwrites a query field of the same name.
         */
        Map<String, String> params = new HashMap<String, String>();
        /**
         * Multipart parts that carried a filename, keyed by field name.
         */
        Map<String, Part> files = new HashMap<String, Part>();

        /**
         * A missing parameter reads as "", so handlers test length() instead of null.
         */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    static class Resp {
        /**
         * The defaults describe a JSON answer; image, file and share replies change contentType.
         */
        int status = 200;
        String contentType = "application/json";
        byte[] body;
        /**
         * Extra response headers, such as X-Reqid on upload replies.
         */
        Map<String, String> headers = new LinkedHashMap<String, String>();
    }

    /**
     * Reads the whole request, parses its parameters, routes it under the lock and always writes
     * exactly one response. The response is 503 while the server is unavailable, and 500 with the
     * exception text when a handler throws, e.g. a NumberFormatException from a non-numeric
     * gender.
     */
    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        Req req = new Req();
        try {
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getRawPath();
            req.headers = ex.getRequestHeaders();
            // The body is read in full first, because multipart parsing and mkblk/bput need the
            // raw bytes.
            req.body = readAll(ex.getRequestBody());
            // The query is parsed first, so body fields parsed next overwrite query fields of the
            // same name.
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            String ctype = req.headers.getFirst("Content-Type");
            if (ctype != null && ctype.startsWith("multipart/form-data")) {
                parseMultipart(req.body, boundaryOf(ctype), req.params, req.files);
            } else if (ctype != null && ctype.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(req.body, UTF8), req.params);
            }
            if (!available) {
                resp = json(503, obj("error", "Service Unavailable"));
            } else {
                // Handlers run one at a time under lock, because the state they change sits in
                // plain HashMaps and lists.
                synchronized (lock) {
                    resp = route(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = json(500, obj("error", String.valueOf(e)));
        }
        System.out.println("[server] " + req.method + " " + req.path + " -> " + resp.status);
        ex.getResponseHeaders().set("Content-Type", resp.contentType);
        for (Map.Entry<String, String> h : resp.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        // For sendResponseHeaders, -1 means no body, while 0 would mean a chunked body of any
        // length.
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(resp.body);
        // Closing the body stream ends the exchange.
        out.close();
    }

    /**
     * The order of the checks matters. '/v2/' and the upload paths are tested before the catch-all
     * album handler, which receives the path without its leading '/'.
     */
    private Resp route(Req req) throws Exception {
        String path = req.path;
        if (path.startsWith("/v2/")) {
            // substring(3) keeps the slash: '/v2/users/show.json' becomes '/users/show.json'.
            return account(req, path.substring(3));
        }
        if (path.equals("/up") || path.startsWith("/mkblk/") || path.startsWith("/bput/")
                || path.startsWith("/mkfile/")) {
            return upload(req, path);
        }
        if (path.startsWith("/tag_icons/")) {
            return tagIcon(path.substring("/tag_icons/".length()));
        }
        if (path.startsWith("/thumbs/")) {
            return thumbnail(path.substring("/thumbs/".length()));
        }
        if (path.startsWith("/files/")) {
            return file(path.substring("/files/".length()));
        }
        if (path.startsWith("/s/")) {
            return sharePage(path.substring(3));
        }
        if (path.equals("/maps/api/geocode/json")) {
            return geocode(req.p("latlng"));
        }
        if (path.equals("/push/manifest.json")) {
            // the polled in-app push manifest: every queued message; the app keeps track of those shown. Its
            // switches: "comment" lets the app ask for a rating
            return json(200, obj("pushdata", new ArrayList<Object>(pushMessages),
                    "onoff", obj("comment", obj("open", ratingPrompt ? 1 : 0), "tjbox", obj("open", 0))));
        }
        if (path.startsWith("/pushsdk/")) {
            return pushService(req, path.substring("/pushsdk/".length()));
        }
        // Everything else, unknown paths included, goes to album, which checks for a session
        // first. An unknown path without a token therefore gets 40010 rather than 404.
        return album(req, path.substring(1));
    }

    // ---------------------------------------------------------------- push service

    /** The push SDK's service: a device registers for a token; a device reports a message's arrival. */
    private Resp pushService(Req req, String path) {
        // the SDK sends its fields as request headers
        String device = req.headers.getFirst("device_id");
        // Each registration draws a new random hex token and stores it under the device_id header,
        // replacing any earlier one.
        if (path.equals("token")) {
            String token = Long.toHexString(random.nextLong());
            pushTokens.put(device, token);
            return json(200, obj("code", 1, "token", token));
        }
        if (path.equals("report")) {
            // Arrival ids are appended in the order they come, duplicates included, and
            // pushArrivals() reports them.
            pushArrivals.add(req.headers.getFirst("id"));
            return json(200, obj("code", 1));
        }
        return json(404, obj("code", 0, "error", "Not Found"));
    }

    // ---------------------------------------------------------------- account server

    private Resp account(Req req, String path) throws Exception {
        // Only the paths up to the tokenUser check work without a session; every path after it
        // needs access_token.
        if (path.equals("/oauth/access_token.json")) {
            return accessToken(req);
        }
        if (path.equals("/common/appcaptcha")) {
            return captchaImage(req.p("uuid"));
        }
        if (path.equals("/users/send_verify_code_to_phone.json")) {
            return sendVerifyCode(req);
        }
        if (path.equals("/users/check_phone_verify_code.json")) {
            // This only compares and does not use the code up, so the same code still works for
            // the register or reset call that follows.
            String code = smsCodes.get(smsKey(req.p("type"), req.p("phone_cc"), req.p("phone")));
            if (code != null && code.equals(req.p("verify_code"))) {
                return json(200, obj("result", true));
            }
            return json(200, obj("result", false, "error_code", 20162, "error", "The verification code is wrong"));
        }
        if (path.equals("/users/reset_password_by_phone_verify_code.json")) {
            User user = userByPhone(req.p("phone_cc"), req.p("phone"));
            if (user == null) {
                return accountError(50002, "This phone number is not registered");
            }
            // The code is used up, and then every session of the user is revoked, so devices
            // signed in with the old password must sign in again.
            if (!useSmsCode("reset_password", req.p("phone_cc"), req.p("phone"), req.p("verify_code"))) {
                return accountError(20162, "The verification code is wrong");
            }
            user.password = req.p("password");
            revokeTokens(user.id);
            return json(200, obj("result", true));
        }
        if (path.equals("/users/create_in_initial_login.json")) {
            // remove makes the initial login token work only once.
            Long uid = initialLoginTokens.remove(req.p("initial_login_token"));
            if (uid == null) {
                return accountError(10113, "The login token is invalid");
            }
            return loginAnswer(users.get(uid));
        }

        // the rest acts for a signed-in user
        User user = tokenUser(req.p("access_token"));
        if (user == null) {
            return accountError(10112, "Please log in again");
        }
        if (path.equals("/users/show.json")) {
            return json(200, userJson(user, "1".equals(req.p("with_connected_platforms"))));
        }
        if (path.equals("/users/update.json") || path.equals("/users/update_avatar.json")) {
            // A blank name is ignored. A non-blank one is trimmed and marks the name as chosen by
            // the user.
            if (req.params.containsKey("name") && req.p("name").trim().length() > 0) {
                user.name = req.p("name").trim();
                user.isAutoName = 0;
            }
            if (req.params.containsKey("gender")) {
                // A non-numeric gender makes parseInt throw, which serve turns into a 500 answer.
                user.gender = Integer.parseInt(req.p("gender"));
            }
            if (req.params.containsKey("birthday")) {
                user.birthday = req.p("birthday");
            }
            if (req.params.containsKey("country")) {
                // Integer.valueOf also rejects an empty value, so a country, province or city sent
                // empty gives 500.
                user.countryId = Integer.valueOf(req.p("country"));
            }
            if (req.params.containsKey("province")) {
                user.provinceId = Integer.valueOf(req.p("province"));
            }
            if (req.params.containsKey("city")) {
                user.cityId = Integer.valueOf(req.p("city"));
            }
            // Both update paths accept an avatar part, but only update_avatar.json requires one.
            Part avatar = req.files.get("avatar");
            if (avatar != null && avatar.data.length > 0) {
                // Each upload gets a new key, e.g. avatar_1001_1042.png, so an older avatar URL
                // keeps serving its old bytes.
                user.avatarKey = "avatar_" + user.id + "_" + newId() + extensionOf(avatar.filename, "jpg");
                files.put(user.avatarKey, avatar.data);
            } else if (path.equals("/users/update_avatar.json")) {
                return accountError(20401, "No avatar picture was sent");
            }
            return json(200, userJson(user, true));
        }
        if (path.equals("/users/bind_external_platform.json")) {
            String platform = req.p("platform");
            // Binding fails only when the same external token is bound to another user. Binding
            // the same platform again replaces this user's earlier token.
            User owner = userByPlatform(platform, req.p("external_token"));
            if (owner != null && owner != user) {
                return accountError(21301, "This " + platform + " account is bound to another user");
            }
            user.platforms.put(platform, req.p("external_token"));
            return json(200, userJson(user, true));
        }
        if (path.equals("/users/unbind_external_platform.json")) {
            if (user.platforms.remove(req.p("platform")) == null) {
                return accountError(21302, "This account is not bound");
            }
            return json(200, obj("result", true));
        }
        if (path.equals("/users/verify_password.json")) {
            // verify_password follows the same three-failure captcha rule as sign-in, counted per
            // user under 'uid<id>'.
            Resp captchaError = checkCaptcha("uid" + user.id, req);
            if (captchaError != null) {
                return captchaError;
            }
            if (!user.password.equals(req.p("password"))) {
                loginFailures.put("uid" + user.id, failures("uid" + user.id) + 1);
                return accountError(21010, "The password is wrong");
            }
            loginFailures.remove("uid" + user.id);
            return json(200, obj("result", true));
        }
        if (path.equals("/users/change_user_phone.json")) {
            // The code must be of type change_user_phone and must have been sent to the pending
            // number; a code sent to any other number doesn't match.
            if (user.pendingPhone == null
                    || !useSmsCode("change_user_phone", user.pendingPhoneCc, user.pendingPhone, req.p("verify_code"))) {
                return accountError(20162, "The verification code is wrong");
            }
            user.phoneCc = user.pendingPhoneCc;
            user.phone = user.pendingPhone;
            user.pendingPhone = null;
            return json(200, obj("result", true));
        }
        return json(404, obj("error_code", 404, "error", "No such path: " + path));
    }

    /**
     * One endpoint serves every sign-in flow, chosen by grant_type and verify_type: phone
     * registration, binding a phone (any other verify_type), password sign-in by phone or e-mail,
     * and platform sign-in (connect).
     */
    private Resp accessToken(Req req) throws Exception {
        String grant = req.p("grant_type");
        String verifyType = req.p("verify_type");
        if (grant.equals("phone") && verifyType.equals("register")) {
            // The code is used up before the duplicate check, so a registration refused as a
            // duplicate needs a new code.
            if (!useSmsCode("register", req.p("phone_cc"), req.p("phone"), req.p("verify_code"))) {
                return accountError(20162, "The verification code is wrong");
            }
            if (userByPhone(req.p("phone_cc"), req.p("phone")) != null) {
                return accountError(20171, "This phone number is already registered. Log in?");
            }
            // The account exists from this point, but a session comes only when the initial login
            // token is exchanged.
            User user = newUser(req.p("phone_cc"), req.p("phone"), req.p("password"));
            String token = randomToken();
            initialLoginTokens.put(token, user.id);
            return json(200, obj("uid", user.id, "initial_login_token", token,
                    "suggested_data", obj("suggested_name", user.name, "phone", user.phone, "phone_cc", user.phoneCc)));
        }
        // Any verify_type other than register means binding a phone with an initial_bind_token.
        if (grant.equals("phone") && verifyType.length() > 0) {
            return bindPhone(req, verifyType);
        }
        if (grant.equals("phone") || grant.equals("email")) {
            // Failures are counted per client uuid, not per account, so the client that failed
            // must give a captcha whichever account it tries next.
            String failKey = "uuid" + req.p("uuid");
            Resp captchaError = checkCaptcha(failKey, req);
            if (captchaError != null) {
                return captchaError;
            }
            User user = grant.equals("phone") ? userByPhone(req.p("phone_cc"), req.p("phone")) : userByEmail(req.p("email"));
            // Only a wrong password for an existing account counts as a failure; an unknown
            // account answers 21008 without counting.
            if (user == null) {
                return accountError(21008, "This account is not registered");
            }
            if (!user.password.equals(req.p("password"))) {
                loginFailures.put(failKey, failures(failKey) + 1);
                return accountError(21010, "The password is wrong");
            }
            loginFailures.remove(failKey);
            // A right password clears the count and drops this uuid's captcha.
            captchas.remove(req.p("uuid"));
            if (user.phone.length() == 0) {
                // an e-mail account without a phone binds one before it can sign in
                String token = randomToken();
                initialBindTokens.put(token, "uid:" + user.id);
                return json(200, obj("uid", user.id, "initial_bind_token", token, "bind_uid", user.id,
                        "suggested_data", obj("suggested_name", user.name)));
            }
            return loginAnswer(user);
        }
        if (grant.equals("connect")) {
            String platform = req.p("platform");
            User user = userByPlatform(platform, req.p("external_token"));
            // A known external token signs in at once. An unknown one gets a bind token recording
            // the platform and token, and bindPhone later attaches them to a phone account.
            if (user != null) {
                return loginAnswer(user);
            }
            String token = randomToken();
            // The value is stored as 'platform:<name>:<token>'. bindPhone splits it with a limit
            // of 3, so a token that itself contains ':' stays whole.
            initialBindTokens.put(token, "platform:" + platform + ":" + req.p("external_token"));
            return json(200, obj("initial_bind_token", token,
                    "suggested_data", obj("suggested_name", platform + " user")));
        }
        return accountError(21001, "Unsupported grant_type " + grant);
    }

    /**
     * Token calls carrying initial_bind_token: the phone's SMS code for this verify_type binds the phone to the
     * account (or the platform identity) the bind token stands for, then signs in.
     */
    private Resp bindPhone(Req req, String verifyType) {
        String bound = initialBindTokens.get(req.p("initial_bind_token"));
        if (bound == null) {
            return accountError(10113, "The bind token is invalid");
        }
        String cc = req.p("phone_cc");
        String phone = req.p("phone");
        // The code is looked up under verify_type, so it must have been sent with that same type.
        if (!useSmsCode(verifyType, cc, phone, req.p("verify_code"))) {
            return accountError(20162, "The verification code is wrong");
        }
        // reset_password wins over password when present. An empty value leaves the stored
        // password unchanged (see the length check below).
        String password = req.params.containsKey("reset_password") ? req.p("reset_password") : req.p("password");
        User byPhone = userByPhone(cc, phone);
        User user;
        // A 'uid:' token attaches the phone to that existing account, and a phone that belongs to
        // another user is refused.
        if (bound.startsWith("uid:")) {
            user = users.get(Long.valueOf(bound.substring(4)));
            if (byPhone != null && byPhone != user) {
                return accountError(20171, "This phone number is already registered");
            }
            user.phoneCc = cc;
            user.phone = phone;
        } else {
            String[] parts = bound.split(":", 3);
            // A platform token joins the identity to the account that owns the phone, or to a new
            // account created with the given password if none does.
            user = byPhone != null ? byPhone : newUser(cc, phone, password);
            user.platforms.put(parts[1], parts[2]);
        }
        if (password.length() > 0) {
            user.password = password;
        }
        // The bind token is removed only on success, so a wrong code can be retried with the same
        // token.
        initialBindTokens.remove(req.p("initial_bind_token"));
        return loginAnswer(user);
    }

    private Resp sendVerifyCode(Req req) {
        String type = req.p("type");
        String cc = req.p("phone_cc");
        String phone = req.p("phone");
        if (phone.length() == 0) {
            return accountError(20160, "Please enter the phone number");
        }
        User user = userByPhone(cc, phone);
        // register needs an unknown number and reset_password a known one. Any other type, such as
        // those bindPhone uses, sends to any number.
        if (type.equals("register") && user != null) {
            return accountError(20171, "This phone number is already registered. Log in?");
        }
        if (type.equals("reset_password") && user == null) {
            return accountError(50002, "This phone number is not registered");
        }
        if (type.equals("change_user_phone")) {
            User me = tokenUser(req.p("access_token"));
            if (me == null) {
                return accountError(10112, "Please log in again");
            }
            if (!me.password.equals(req.p("password"))) {
                return accountError(21010, "The password is wrong");
            }
            if (user != null) {
                return accountError(20171, "This phone number is already registered");
            }
            // The target number is remembered here, and change_user_phone.json later checks the
            // code against it.
            me.pendingPhoneCc = cc;
            me.pendingPhone = phone;
        }
        // Six digits with leading zeros, e.g. 4271 becomes '004271'.
        String code = String.format("%06d", random.nextInt(1000000));
        // A new send replaces any earlier code for this type and number.
        smsCodes.put(smsKey(type, cc, phone), code);
        lastSms.put(phone, code);
        System.out.println("[sms] to +" + cc + " " + phone + ": your " + type + " code is " + code);
        return json(200, obj("result", true));
    }

    /** After three failed passwords a captcha is asked: 21019 while none is given, 21021 when it is wrong. */
    private Resp checkCaptcha(String failKey, Req req) {
        // Below three failures no captcha is needed. The third wrong password raises the count to
        // 3, so the fourth attempt must carry a captcha.
        if (failures(failKey) < 3) {
            return null;
        }
        String given = req.p("captcha_code");
        if (given.length() == 0) {
            return accountError(21019, "Please enter the captcha");
        }
        // The expected code is removed before the comparison, so after a wrong guess the client
        // needs a fresh image from /common/appcaptcha.
        String expected = captchas.remove(req.p("uuid"));
        if (expected == null || !expected.equalsIgnoreCase(given)) {
            return accountError(21021, "The captcha is wrong");
        }
        return null;
    }

    private Resp captchaImage(String uuid) throws IOException {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // Four random decimal digits; equalsIgnoreCase later makes no difference for digits.
            code.append((char) ('0' + random.nextInt(10)));
        }
        // A new image for the same uuid replaces that uuid's code.
        captchas.put(uuid, code.toString());
        lastCaptcha = code.toString();
        System.out.println("[captcha] for " + uuid + ": " + code);
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 44);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(code.toString(), 22, 32);
        g.dispose();
        return image(image, "png");
    }

    /**
     * Creates the account with the generated name 'user<id>' and its type-1 default album. The
     * album takes the next id, e.g. user 1001 gets album 1002 when nothing else was created in
     * between.
     */
    private User newUser(String cc, String phone, String password) {
        User user = new User();
        user.id = newId();
        user.phoneCc = cc;
        user.phone = phone;
        user.password = password;
        user.name = "user" + user.id;
        users.put(user.id, user);
        Album album = new Album();
        album.id = newId();
        album.uid = user.id;
        album.name = "Default album";
        album.type = 1;
        album.createdAt = now();
        albums.put(album.id, album);
        return user;
    }

    /**
     * Each sign-in adds a new token and earlier sessions stay valid. expires_at is 0, and no
     * expiry is enforced anywhere.
     */
    private Resp loginAnswer(User user) {
        String token = randomToken();
        tokens.put(token, user.id);
        return json(200, obj("access_token", token, "expires_at", 0, "uid", user.id, "user", userJson(user, true)));
    }

    /**
     * withPlatforms adds external_platforms, with one entry per bound platform, each showing the
     * user's own name as screen_name.
     */
    private Map<String, Object> userJson(User user, boolean withPlatforms) {
        Map<String, Object> json = obj("id", user.id, "name", user.name,
                "avatar", user.avatarKey == null ? "" : fileUrl(user.avatarKey), "phone", user.phone,
                "phone_cc", user.phoneCc, "email", user.email, "gender", user.gender, "birthday", user.birthday,
                "country_id", user.countryId, "province_id", user.provinceId, "city_id", user.cityId,
                "is_auto_name", user.isAutoName);
        if (withPlatforms) {
            Map<String, Object> platforms = new LinkedHashMap<String, Object>();
            for (String platform : user.platforms.keySet()) {
                platforms.put(platform, obj("screen_name", user.name));
            }
            json.put("external_platforms", platforms);
        }
        return json;
    }

    /**
     * A linear scan in creation order; the first match wins.
     */
    private User userByPhone(String cc, String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone) && user.phoneCc.equals(cc)) {
                return user;
            }
        }
        return null;
    }

    private User userByEmail(String email) {
        for (User user : users.values()) {
            // An empty e-mail matches nobody; otherwise the match ignores case.
            if (email.length() > 0 && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private User userByPlatform(String platform, String externalToken) {
        for (User user : users.values()) {
            // Only the external token for this platform is compared. A user without the platform
            // gets null from get, which never equals the token.
            if (externalToken.equals(user.platforms.get(platform))) {
                return user;
            }
        }
        return null;
    }

    private User tokenUser(String token) {
        // A null token, an unknown token, or a token whose user is gone all give null.
        Long uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    private void revokeTokens(long uid) {
        // Removing through the values view deletes every entry whose uid matches, i.e. all
        // sessions of that user.
        tokens.values().removeAll(Collections.singleton(uid));
    }

    private String smsKey(String type, String cc, String phone) {
        // '|' keeps the parts apart, e.g. 'register|1|5550100'.
        return type + "|" + cc + "|" + phone;
    }

    /** Checks an SMS code and, when right, uses it up. */
    private boolean useSmsCode(String type, String cc, String phone, String code) {
        String key = smsKey(type, cc, phone);
        String expected = smsCodes.get(key);
        if (expected == null || !expected.equals(code)) {
            return false;
        }
        // The code is removed only when it is right, so a wrong one can be retried until a new
        // send replaces it.
        smsCodes.remove(key);
        return true;
    }

    private int failures(String key) {
        Integer n = loginFailures.get(key);
        return n == null ? 0 : n;
    }

    /**
     * Account errors go out with HTTP status 200 and error_code/error in the body, so the client
     * goes by the code, not the status.
     */
    private Resp accountError(int code, String text) {
        return json(200, obj("error_code", code, "error", text));
    }

    // ---------------------------------------------------------------- album server

    private Resp album(Req req, String path) throws Exception {
        if (path.equals("app/init.json")) {
            // the latest release is offered to an older version asking; without one, the asking version is the latest
            if (latestVersion == null || compareVersions(req.p("version"), latestVersion) >= 0) {
                return ok(obj("can_upgrade", false, "version", req.p("version"), "upgrade_mode", "latest",
                        "caption", "", "description", ""));
            }
            return ok(obj("can_upgrade", true, "version", latestVersion,
                    "upgrade_mode", latestForced ? "obsolete" : "optional",
                    "caption", "Version " + latestVersion + " is out",
                    "description", latestForced ? "This version is no longer supported. Please update to go on."
                            : "Update now for the newest features and fixes."));
        }
        // This is counted and answered before the session check, so stats reports work while
        // signed out.
        if (path.equals("stats/report.json")) {
            statsReports++;
            return ok(null);
        }
        // The session token comes from the X-Access-Token header, or from the access_token
        // parameter when the header is absent or empty.
        String token = req.headers.getFirst("X-Access-Token");
        if (token == null || token.length() == 0) {
            token = req.p("access_token");
        }
        User user = tokenUser(token);
        if (user == null) {
            // 40010 is the album server's 'log in again' code, distinct from the account server's
            // 10112.
            return fail(40010, "Please log in again");
        }
        long uid = user.id;

        if (path.equals("users/show.json")) {
            return ok(obj("user", obj("id", uid, "name", user.name,
                    "avatar", user.avatarKey == null ? "" : fileUrl(user.avatarKey)), "capacity", capacity(user)));
        }
        if (path.equals("capacity/tasks.json")) {
            List<Object> data = new ArrayList<Object>();
            data.add(task(user, 1, "Recommend to friends", "Share the app with a friend"));
            data.add(task(user, 2, "Share to Weibo", "Share the app on Weibo"));
            data.add(task(user, 3, "Rate the app", "Give the app a rating"));
            return ok(obj("data", data));
        }
        if (path.equals("capacity/tasks/done.json")) {
            // A missing type makes parseInt throw and gives 500. Only tasks 1 and 3 can be
            // completed here; task 2 is listed but refused.
            int type = Integer.parseInt(req.p("type"));
            if (type != 1 && type != 3) {
                return fail(30001, "No such task");
            }
            int done = user.tasksDone.containsKey(type) ? user.tasksDone.get(type) : 0;
            // Each task pays 100 MB once: e.g. a limit of 2147483648 becomes 2147483648 +
            // 104857600 = 2252341248 bytes. Repeating the task leaves the limit as it is, and
            // executed_count stays 1.
            if (done < 1) {
                done++;
                user.tasksDone.put(type, done);
                user.limitBytes += 100L * 1024 * 1024;
            }
            return ok(obj("capacity", capacity(user), "executed_count", done));
        }
        if (path.equals("feedback/create.json")) {
            feedbacks.add(uid + ": " + req.p("content") + " / " + req.p("contact"));
            System.out.println("[feedback] from " + uid + ": " + req.p("content") + " (" + req.p("contact") + ")");
            return ok(null);
        }
        if (path.equals("feeds/day.json") || path.equals("feeds/month.json") || path.equals("feeds/city.json")
                || path.equals("feeds/video.json")) {
            // All four views start from the user's feeds, newest first. The month, city and video
            // views then drop feeds whose main media doesn't match, and feeds/day.json keeps them
            // all.
            List<Feed> list = userFeeds(uid);
            for (Iterator<Feed> it = list.iterator(); it.hasNext(); ) {
                // The main media decides. A beautified copy carries its original's date and city,
                // so choosing it as main doesn't change these filters.
                Media main = medias.get(it.next().mainId);
                // month is 'yyyy-MM' in GMT+08:00, and city_id is compared as text.
                if ((path.equals("feeds/month.json") && !month(main.createdAt).equals(req.p("month")))
                        || (path.equals("feeds/city.json") && !String.valueOf(main.cityId).equals(req.p("city_id")))
                        || (path.equals("feeds/video.json") && main.type != 2)) {
                    it.remove();
                }
            }
            // Paging happens before grouping, so one day can be split across two pages.
            List<Feed> page = page(list, req);
            Map<String, Map<String, Object>> days = new LinkedHashMap<String, Map<String, Object>>();
            for (Feed feed : page) {
                Media main = medias.get(feed.mainId);
                // Feeds are grouped by their main media's day in GMT+08:00. The LinkedHashMap
                // keeps the days in the newest-first order of the page.
                String day = keyFormat("yyyy-MM-dd").format(new Date(main.createdAt * 1000));
                Map<String, Object> section = days.get(day);
                if (section == null) {
                    section = obj("date_day", day, "cities", new ArrayList<Object>(), "feeds", new ArrayList<Object>());
                    days.put(day, section);
                }
                List<Object> cities = list(section.get("cities"));
                // Each day lists its distinct non-empty cities in the order they are met.
                if (main.city.length() > 0 && !cities.contains(main.city)) {
                    cities.add(main.city);
                }
                list(section.get("feeds")).add(feedJson(feed));
            }
            // cursor sets min_id to the oldest feed id of the page, to be sent with the next
            // request, and max_id to the newest.
            return ok(cursor(obj("data", new ArrayList<Object>(days.values())), page, req));
        }
        if (path.equals("feeds/month_grid.json")) {
            // This view is unfiltered, and each month lists the main media of its feeds, not feed
            // objects.
            List<Feed> page = page(userFeeds(uid), req);
            Map<String, Map<String, Object>> months = new LinkedHashMap<String, Map<String, Object>>();
            for (Feed feed : page) {
                Media main = medias.get(feed.mainId);
                String m = month(main.createdAt);
                if (!months.containsKey(m)) {
                    months.put(m, obj("date_month", m, "feeds", new ArrayList<Object>()));
                }
                list(months.get(m).get("feeds")).add(mediaJson(main));
            }
            return ok(cursor(obj("data", new ArrayList<Object>(months.values())), page, req));
        }
        if (path.equals("locations/list.json")) {
            Map<String, Map<String, Object>> places = new LinkedHashMap<String, Map<String, Object>>();
            for (Feed feed : userFeeds(uid)) {
                Media main = medias.get(feed.mainId);
                // Feeds without a city are left out and not counted.
                if (main.cityId == 0) {
                    continue;
                }
                // Places are keyed by city name, and cityIds gives each name a single id, so name
                // and id always agree.
                Map<String, Object> place = places.get(main.city);
                if (place == null) {
                    place = obj("city", main.city, "city_id", String.valueOf(main.cityId), "feed_count", 0,
                            "covers", new ArrayList<Object>());
                    places.put(main.city, place);
                }
                // The map holds an Integer, so the count is unboxed, incremented and stored back.
                place.put("feed_count", (Integer) place.get("feed_count") + 1);
                List<Object> covers = list(place.get("covers"));
                // At most three covers per place; since feeds come newest first, they are the
                // three newest.
                if (covers.size() < 3) {
                    covers.add(obj("thumb", obj("s", thumbUrl(main)), "type", main.type));
                }
            }
            // Places are paged by page and count (default 20), not by min_id.
            return ok(obj("data", pageByNumber(new ArrayList<Object>(places.values()), req)));
        }
        if (path.equals("feeds/beautify_medias.json")) {
            // parseId turns a missing or bad id into 0, which matches no feed, so the answer is
            // 30023.
            Feed feed = feeds.get(parseId(req.p("feed_id")));
            if (feed == null || feed.uid != uid) {
                return fail(30023, "This photo no longer exists");
            }
            List<Object> group = new ArrayList<Object>();
            // The original comes first, then the copies in creation order.
            group.add(mediaJson(medias.get(feed.originalId)));
            for (Long id : feed.beautified) {
                group.add(mediaJson(medias.get(id)));
            }
            return ok(obj("main_media_id", String.valueOf(feed.mainId), "data", pageByNumber(group, req)));
        }
        if (path.equals("feeds/main_media.json") || path.equals("feeds/main_media/destroy.json")) {
            Feed feed = feeds.get(parseId(req.p("feed_id")));
            if (feed == null || feed.uid != uid) {
                return fail(30023, "This photo no longer exists");
            }
            if (path.equals("feeds/main_media.json")) {
                long mediaId = parseId(req.p("media_id"));
                // Only the feed's original or one of its own copies can become the main media.
                if (mediaId != feed.originalId && !feed.beautified.contains(mediaId)) {
                    return fail(30023, "This photo no longer exists");
                }
                feed.mainId = mediaId;
            } else {
                // destroy sets the main back to the original without deleting the copy.
                feed.mainId = feed.originalId;
            }
            return ok(obj("feed", feedJson(feed)));
        }
        if (path.equals("medias/destroy.json")) {
            List<Object> deleted = new ArrayList<Object>();
            List<Feed> updated = new ArrayList<Feed>();
            // Ids are comma-separated. Unknown ids and other users' media are skipped without an
            // error.
            for (String id : req.p("ids").split(",")) {
                Media media = medias.get(parseId(id.trim()));
                if (media != null && media.uid == uid) {
                    deleteMedia(media, deleted, updated);
                }
            }
            List<Object> updatedJson = new ArrayList<Object>();
            for (Feed feed : updated) {
                // A feed updated by one id and then deleted by a later id of the same call is left
                // out of updated_feed_data.
                if (feeds.containsKey(feed.id)) {
                    updatedJson.add(feedJson(feed));
                }
            }
            return ok(obj("deleted_feed_ids", deleted, "updated_feed_data", updatedJson));
        }
        if (path.equals("tags/list.json")) {
            return ok(obj("data", tagList(uid)));
        }
        if (path.equals("tags/medias.json")) {
            List<Media> page = pageMedias(tagMedias(uid, req.p("tag_id"), req.p("category")), req);
            List<Object> data = new ArrayList<Object>();
            for (Media media : page) {
                data.add(obj("media", mediaJson(media)));
            }
            // The next cursor is the smallest id on the page. An empty page echoes the cursor it
            // was asked with, and a missing one reads '0'.
            String minId = page.isEmpty() ? req.p("min_id") : String.valueOf(page.get(page.size() - 1).id);
            return ok(obj("min_id", minId.length() == 0 ? "0" : minId, "data", data));
        }
        if (path.equals("medias/beautify.json")) {
            return beautify(user, req);
        }
        if (path.equals("share/link.json")) {
            List<Long> ids = new ArrayList<Long>();
            // Every id must be the caller's, and one bad id refuses the whole share. An empty
            // media_ids splits into one "" that parseId makes 0, so it is refused too.
            for (String id : req.p("media_ids").split(",")) {
                Media media = medias.get(parseId(id.trim()));
                if (media == null || media.uid != uid) {
                    return fail(30023, "This photo no longer exists");
                }
                ids.add(media.id);
            }
            // The share id is a fresh id in base 36, e.g. 1042 = 28 × 36 + 34 becomes 'sy'.
            String shareId = Long.toString(newId(), 36);
            shares.put(shareId, ids);
            return ok(obj("link", base + "s/" + shareId));
        }
        if (path.equals("albums/list.json")) {
            List<Album> list = userAlbums(uid);
            List<Object> data = new ArrayList<Object>();
            for (Album album : list) {
                data.add(albumJson(album));
            }
            return ok(obj("data", pageByNumber(data, req)));
        }
        if (path.equals("albums/create.json")) {
            String name = req.p("name").trim();
            if (name.length() == 0) {
                return fail(30011, "Please enter an album name");
            }
            Album album = new Album();
            album.id = newId();
            album.uid = uid;
            album.name = name;
            // Type 2 is a user album, the only kind that can be renamed or deleted.
            album.type = 2;
            album.createdAt = now();
            albums.put(album.id, album);
            return ok(obj("album", albumJson(album)));
        }
        if (path.equals("albums/default.json")) {
            // defaultAlbum creates the type-1 album again if the user has none.
            return ok(obj("album", albumJson(defaultAlbum(uid))));
        }
        if (path.equals("upload/token.json") || path.equals("medias/create.json")) {
            return uploadCalls(user, req, path);
        }
        // Every remaining path is an operation on the album named by id, and that album must
        // belong to the caller.
        if (!path.startsWith("albums/")) {
            return notFound(path);
        }
        Album album = albums.get(parseId(req.p("id")));
        if (album == null || album.uid != uid) {
            return fail(30010, "This album no longer exists");
        }
        if (path.equals("albums/show.json")) {
            return ok(obj("album", albumJson(album)));
        }
        if (path.equals("albums/update.json")) {
            if (album.type != 2) {
                return fail(30012, "This album can't be renamed");
            }
            if (req.p("name").trim().length() == 0) {
                return fail(30011, "Please enter an album name");
            }
            album.name = req.p("name").trim();
            return ok(obj("album", albumJson(album)));
        }
        if (path.equals("albums/top.json")) {
            // Each move takes a higher counter value, so the latest moved album sorts first in
            // albums/list.json.
            album.topOrder = ++topCounter;
            return ok(obj("album", albumJson(album)));
        }
        if (path.equals("albums/destroy.json")) {
            if (album.type != 2) {
                return fail(30012, "This album can't be deleted");
            }
            // The loop runs over a copy because deleteMedia removes from medias. The containsKey
            // check skips media already removed together with an earlier original's feed.
            for (Media media : new ArrayList<Media>(medias.values())) {
                if (media.albumId == album.id && medias.containsKey(media.id)) {
                    deleteMedia(media, new ArrayList<Object>(), new ArrayList<Feed>());
                }
            }
            albums.remove(album.id);
            return ok(null);
        }
        if (path.equals("albums/medias.json")) {
            // The album's media come newest first (ids grow over time) and are then paged by
            // min_id like the feeds.
            List<Media> list = new ArrayList<Media>();
            for (Media media : medias.values()) {
                if (media.albumId == album.id) {
                    list.add(media);
                }
            }
            Collections.reverse(list);
            List<Media> page = pageMedias(list, req);
            List<Object> data = new ArrayList<Object>();
            for (Media media : page) {
                data.add(mediaJson(media));
            }
            String minId = page.isEmpty() ? req.p("min_id") : String.valueOf(page.get(page.size() - 1).id);
            return ok(obj("min_id", minId.length() == 0 ? "0" : minId, "data", data));
        }
        return notFound(path);
    }

    /** upload/token.json and medias/create.json (album_id, when given, names the album). */
    private Resp uploadCalls(User user, Req req, String path) throws IOException {
        long uid = user.id;
        if (path.equals("upload/token.json")) {
            // Only letters and digits survive from ext, e.g. '.JPG' becomes 'JPG'. The key is
            // '<uid>_<base-36 id><up to 6 random hex digits>' plus the extension.
            String ext = req.p("ext").replaceAll("[^A-Za-z0-9]", "");
            String key = uid + "_" + Long.toString(newId(), 36) + Long.toHexString(random.nextLong() & 0xffffffL)
                    + (ext.length() > 0 ? "." + ext : "");
            long deadline = now() + TOKEN_SECONDS;
            // The policy is URL-safe base64 of JSON naming the one key allowed, its deadline in
            // epoch seconds and the uid. checkUpToken reads it back with regular expressions.
            String policy = b64("{\"scope\":\"cloudphotos:" + key + "\",\"deadline\":" + deadline + ",\"uid\":" + uid + "}");
            // The HMAC over the encoded policy ties key, deadline and uid to this instance's
            // secret, so none of them can be changed without the signature failing.
            String token = "standin:" + sign(policy) + ":" + policy;
            // upload_host points back at this server's /up.
            return ok(obj("storage_service", "m", "upload_host", base + "up", "token", token, "filename", key,
                    "expires", TOKEN_SECONDS));
        }
        if (path.equals("medias/create.json")) {
            String key = req.p("filename");
            // The upload must exist, must come from this user, and must carry the filename_sig
            // that storeUpload returned; otherwise the answer is 30020.
            if (!files.containsKey(key) || !Long.valueOf(uid).equals(uploadedBy.get(key))
                    || !fileSig(key, uid).equals(req.p("filename_sig"))) {
                return fail(30020, "The uploaded file was not found");
            }
            String coverKey = null;
            if (req.p("cover_pic").length() > 0) {
                coverKey = req.p("cover_pic");
                // A cover is checked only by its signature, which already ties it to this uid.
                if (!files.containsKey(coverKey) || !fileSig(coverKey, uid).equals(req.p("cover_pic_sig"))) {
                    return fail(30020, "The uploaded cover was not found");
                }
            }
            // album_id chooses the target album; without it the default album is used, created if
            // missing. The beautify album (type 3) is refused.
            Album album = req.p("album_id").length() > 0 ? albums.get(parseId(req.p("album_id"))) : defaultAlbum(uid);
            if (album == null || album.uid != uid || album.type == 3) {
                return fail(30010, "This album no longer exists");
            }
            byte[] data = files.get(key);
            // The space check counts the new file but not its cover. E.g. 2147483000 bytes used
            // plus 1000 new gives 2147484000, which is over 2147483648, so the upload is refused.
            if (usedBytes(uid) + data.length > user.limitBytes) {
                return fail(30030, "Your cloud space is full");
            }
            Media media = new Media();
            media.id = newId();
            media.uid = uid;
            media.albumId = album.id;
            media.key = key;
            media.coverKey = coverKey;
            media.type = isVideo(key) ? 2 : 1;
            media.size = data.length;
            media.localFilename = req.p("local_filename");
            media.createdAt = now();
            // Videos take the MP4 creation_time and pictures the EXIF DateTimeOriginal. 0 means
            // none was found, and the upload time stays.
            long taken = media.type == 2 ? mp4CreationTime(data) : exifDateTaken(data);
            if (taken > 0) {
                media.createdAt = taken;
            }
            media.keywords = exifKeywords(data);
            // extra is the client's metadata text, and only its city is used.
            String city = findCity(req.p("extra"));
            if (city != null) {
                // A new city gets the next number, e.g. the third distinct city gets '3'.
                if (!cityIds.containsKey(city)) {
                    cityIds.put(city, String.valueOf(cityIds.size() + 1));
                }
                media.city = city;
                media.cityId = Integer.parseInt(cityIds.get(city));
            }
            if (media.type == 1) {
                // ImageIO returns null for formats it can't read, and width and height then stay
                // 0.
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
                if (image != null) {
                    media.width = image.getWidth();
                    media.height = image.getHeight();
                }
            }
            medias.put(media.id, media);
            // Every upload starts its own feed, with the media as both original and main.
            Feed feed = new Feed();
            feed.id = newId();
            feed.uid = uid;
            feed.originalId = media.id;
            feed.mainId = media.id;
            feed.createdAt = media.createdAt;
            feeds.put(feed.id, feed);
            media.feedId = feed.id;
            return ok(obj("media", mediaJson(media)));
        }
        return notFound(path);
    }

    private Resp beautify(User user, Req req) throws IOException {
        // A missing filter_id counts as 0 and a missing alpha as 100.
        int filterId = Integer.parseInt(req.p("filter_id").length() == 0 ? "0" : req.p("filter_id"));
        int alpha = Integer.parseInt(req.p("alpha").length() == 0 ? "100" : req.p("alpha"));
        Album target = null;
        // Finds the user's type-3 album (the last one if there are several) and creates it on
        // first use.
        for (Album album : albums.values()) {
            if (album.uid == user.id && album.type == 3) {
                target = album;
            }
        }
        if (target == null) {
            target = new Album();
            target.id = newId();
            target.uid = user.id;
            target.name = "Cloud beautify";
            target.type = 3;
            target.createdAt = now();
            albums.put(target.id, target);
        }
        List<Object> okFeeds = new ArrayList<Object>();
        List<Object> okIds = new ArrayList<Object>();
        List<Object> failIds = new ArrayList<Object>();
        List<Object> permanentIds = new ArrayList<Object>();
        for (String id : req.p("media_ids").split(",")) {
            Media source = medias.get(parseId(id.trim()));
            // Unknown, foreign or video media are permanent failures. A full quota, by contrast,
            // is a failure that can be retried.
            if (source == null || source.uid != user.id || source.type != 1) {
                permanentIds.add(id.trim());
                continue;
            }
            // beautifying is a renderer's work: the copy keeps the original's bytes, marked with the filter
            byte[] data = files.get(source.key);
            // The copy counts in full against the quota, because it stores the same bytes again
            // under a new key.
            if (usedBytes(user.id) + data.length > user.limitBytes) {
                failIds.add(id.trim());
                continue;
            }
            Feed feed = feeds.get(source.feedId);
            Media media = new Media();
            media.id = newId();
            media.uid = user.id;
            media.albumId = target.id;
            media.feedId = feed.id;
            // The key has the form '<uid>_<id in base 36>_beautified' plus the source's extension.
            media.key = user.id + "_" + Long.toString(media.id, 36) + "_beautified" + extensionOf(source.key, "jpg");
            media.type = 1;
            media.size = data.length;
            media.localFilename = source.localFilename;
            media.createdAt = source.createdAt;
            media.city = source.city;
            media.cityId = source.cityId;
            // A copy made from a copy still points at the feed's original, so every copy hangs off
            // the same feed.
            media.originId = feed.originalId;
            media.width = source.width;
            media.height = source.height;
            media.filterId = filterId;
            media.alpha = alpha;
            files.put(media.key, data);
            uploadedBy.put(media.key, user.id);
            medias.put(media.id, media);
            // The new copy joins the feed but doesn't become its main media.
            feed.beautified.add(media.id);
            okFeeds.add(feedJson(feed));
            // media_ids report the source ids that succeeded, not the ids of the new copies.
            okIds.add(String.valueOf(source.id));
        }
        return ok(obj("album", obj("id", String.valueOf(target.id), "name", target.name),
                "success", obj("count", okIds.size(), "feeds", okFeeds, "media_ids", okIds),
                "fail", obj("count", failIds.size(), "feeds", new ArrayList<Object>(), "media_ids", failIds),
                "permanent_fail", obj("count", permanentIds.size(), "feeds", new ArrayList<Object>(),
                        "media_ids", permanentIds)));
    }

    /** Deleting an original deletes its feed with every version; deleting a version updates its feed. */
    private void deleteMedia(Media media, List<Object> deletedFeedIds, List<Feed> updatedFeeds) {
        Feed feed = feeds.get(media.feedId);
        List<Long> gone = new ArrayList<Long>();
        // An original (originId 0), or a media without a feed, takes its whole feed and all the
        // feed's copies with it.
        if (feed == null || media.originId == 0) {
            gone.add(media.id);
            if (feed != null) {
                gone.addAll(feed.beautified);
                feeds.remove(feed.id);
                deletedFeedIds.add(String.valueOf(feed.id));
            }
        } else {
            gone.add(media.id);
            // media.id is a long, which doesn't narrow to the int index overload, so it is boxed
            // and removed by value.
            feed.beautified.remove(media.id);
            if (feed.mainId == media.id) {
                feed.mainId = feed.originalId;
            }
            if (!updatedFeeds.contains(feed)) {
                updatedFeeds.add(feed);
            }
        }
        // The stored bytes and the uploader record of each removed media and of its cover go too.
        for (Long id : gone) {
            Media m = medias.remove(id);
            if (m != null) {
                files.remove(m.key);
                uploadedBy.remove(m.key);
                if (m.coverKey != null) {
                    files.remove(m.coverKey);
                    uploadedBy.remove(m.coverKey);
                }
            }
        }
    }

    /** Compares dotted version names part by part as numbers ("1.10" is newer than "1.9"); a missing part is 0. */
    private static int compareVersions(String a, String b) {
        // A null asking version counts as empty, which reads as all zeros.
        String[] x = (a == null ? "" : a).split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // A non-numeric part counts as 0: '2.0-beta' against '2.0' compares 2 with 2, then 0
            // ('0-beta' fails \d+) with 0, so they are equal. Likewise '1.2' equals '1.2.0'.
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private Map<String, Object> task(User user, int id, String title, String caption) {
        int done = user.tasksDone.containsKey(id) ? user.tasksDone.get(id) : 0;
        // limit_execute_count 1 matches the one-time reward in capacity/tasks/done.json, and
        // weight is simply the task id.
        return obj("id", id, "bytes", 100L * 1024 * 1024, "title", title, "caption", caption,
                "description", caption + " to get 100 MB more space.", "completed_button", "Done",
                "incomplete_button", "Go", "executed_count", done, "limit_execute_count", 1, "weight", id);
    }

    private Map<String, Object> capacity(User user) {
        return obj("limit_bytes", user.limitBytes, "used_bytes", usedBytes(user.id), "show_task_entrance", true);
    }

    /**
     * The sum of the user's media sizes plus their covers' sizes. Avatars and uploads not yet made
     * into media don't count.
     */
    private long usedBytes(long uid) {
        long used = 0;
        for (Media media : medias.values()) {
            if (media.uid == uid) {
                used += media.size;
                if (media.coverKey != null && files.containsKey(media.coverKey)) {
                    used += files.get(media.coverKey).length;
                }
            }
        }
        return used;
    }

    /**
     * Returns the user's first type-1 album in creation order, creating one when the user has
     * none.
     */
    private Album defaultAlbum(long uid) {
        for (Album album : albums.values()) {
            if (album.uid == uid && album.type == 1) {
                return album;
            }
        }
        Album album = new Album();
        album.id = newId();
        album.uid = uid;
        album.name = "Default album";
        album.type = 1;
        album.createdAt = now();
        albums.put(album.id, album);
        return album;
    }

    /** Albums moved to the top come first (latest move first), then the newest. */
    private List<Album> userAlbums(long uid) {
        List<Album> list = new ArrayList<Album>();
        for (Album album : albums.values()) {
            if (album.uid == uid) {
                list.add(album);
            }
        }
        // A higher topOrder comes first. Ties, including the 0 of albums never moved, fall back to
        // the higher id, i.e. the newer album first.
        Collections.sort(list, new Comparator<Album>() {
            @Override
            public int compare(Album a, Album b) {
                if (a.topOrder != b.topOrder) {
                    return a.topOrder > b.topOrder ? -1 : 1;
                }
                return a.id > b.id ? -1 : (a.id == b.id ? 0 : 1);
            }
        });
        return list;
    }

    /** The user's feeds, newest first. */
    private List<Feed> userFeeds(long uid) {
        List<Feed> list = new ArrayList<Feed>();
        for (Feed feed : feeds.values()) {
            if (feed.uid == uid) {
                list.add(feed);
            }
        }
        // feeds keeps insertion order, which is id order, so reversing it gives newest first.
        Collections.reverse(list);
        return list;
    }

    /** min_id paging: "0" or nothing = the newest page, otherwise the items with smaller ids. */
    private List<Feed> page(List<Feed> newestFirst, Req req) {
        // A min_id of 0, which is also what a missing or non-numeric value gives, starts from the
        // newest item. Otherwise only ids below min_id are taken, up to count (default 40).
        long minId = parseId(req.p("min_id"));
        int count = count(req, 40);
        List<Feed> page = new ArrayList<Feed>();
        for (Feed feed : newestFirst) {
            if ((minId == 0 || feed.id < minId) && page.size() < count) {
                page.add(feed);
            }
        }
        return page;
    }

    /**
     * The same min_id paging as page, applied to media lists.
     */
    private List<Media> pageMedias(List<Media> newestFirst, Req req) {
        long minId = parseId(req.p("min_id"));
        int count = count(req, 40);
        List<Media> page = new ArrayList<Media>();
        for (Media media : newestFirst) {
            if ((minId == 0 || media.id < minId) && page.size() < count) {
                page.add(media);
            }
        }
        return page;
    }

    /** 1-based page and count paging. */
    private List<Object> pageByNumber(List<Object> all, Req req) {
        // A page below 1 counts as 1. A page past the end gives an empty list: with 5 items and
        // count 2, page 3 holds the fifth item and page 4 is empty.
        int page = Math.max(1, (int) parseId(req.p("page").length() == 0 ? "1" : req.p("page")));
        int count = count(req, 20);
        int from = Math.min(all.size(), (page - 1) * count);
        // The sublist is copied so the result doesn't stay a view of all.
        return new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + count)));
    }

    private int count(Req req, int fallback) {
        // A non-numeric count throws, which becomes a 500 answer.
        return req.p("count").length() == 0 ? fallback : Integer.parseInt(req.p("count"));
    }

    /** min_id and max_id of the page as numeric strings; an empty page keeps the cursor it was asked with. */
    private Map<String, Object> cursor(Map<String, Object> response, List<Feed> page, Req req) {
        String asked = req.p("min_id").length() == 0 ? "0" : req.p("min_id");
        response.put("min_id", page.isEmpty() ? asked : String.valueOf(page.get(page.size() - 1).id));
        response.put("max_id", page.isEmpty() ? asked : String.valueOf(page.get(0).id));
        return response;
    }

    /**
     * Counts every media in the album and takes the covers from the newest, at most three. Here
     * the cover type goes out as a string, while locations/list.json sends it as a number.
     */
    private Map<String, Object> albumJson(Album album) {
        List<Object> covers = new ArrayList<Object>();
        int count = 0;
        List<Media> inAlbum = new ArrayList<Media>();
        for (Media media : medias.values()) {
            if (media.albumId == album.id) {
                inAlbum.add(media);
                count++;
            }
        }
        Collections.reverse(inAlbum);
        for (Media media : inAlbum) {
            if (covers.size() < 3) {
                covers.add(obj("thumb", obj("s", thumbUrl(media)), "type", String.valueOf(media.type)));
            }
        }
        return obj("id", String.valueOf(album.id), "name", album.name, "media_count", count, "type", album.type,
                "covers", covers, "created_at", String.valueOf(album.createdAt));
    }

    private Map<String, Object> feedJson(Feed feed) {
        // The feed shows its main media, and is_beautified is 1 as soon as any copy exists.
        return obj("id", String.valueOf(feed.id), "created_at", feed.createdAt, "media", mediaJson(medias.get(feed.mainId)),
                "is_beautified", feed.beautified.isEmpty() ? 0 : 1, "beautify_count", feed.beautified.size());
    }

    private Map<String, Object> mediaJson(Media media) {
        // Ids and sizes go out as strings, while city_id and the pixel size go out as numbers.
        // Each thumb size points at /thumbs/<size>/<key>.
        return obj("id", String.valueOf(media.id), "type", media.type, "filename", fileUrl(media.key),
                "local_filename", media.localFilename, "file_size", String.valueOf(media.size),
                "album_id", String.valueOf(media.albumId),
                "thumb", obj("xs", thumbUrl(media, "xs"), "s", thumbUrl(media, "s"), "l", thumbUrl(media, "l"),
                        "n", thumbUrl(media, "n")),
                "created_at", String.valueOf(media.createdAt), "city", media.city, "city_id", media.cityId,
                "cover_pic", media.coverKey == null ? "" : fileUrl(media.coverKey),
                "origin_id", String.valueOf(media.originId), "width", media.width, "height", media.height,
                "illeagle", false, "filter_id", media.filterId, "alpha", media.alpha);
    }

    /** The small thumbnail; a video shows its cover. */
    private String thumbUrl(Media media) {
        return thumbUrl(media, "s");
    }

    /** Thumbnail of a size (xs, s, n, l) of the picture, or of a video's cover. */
    private String thumbUrl(Media media, String size) {
        return base + "thumbs/" + size + "/" + (media.coverKey != null ? media.coverKey : media.key);
    }

    /** Longest side of each thumbnail size, in pixels. */
    private static final Map<String, Integer> THUMB_SIZES = new HashMap<String, Integer>();

    static {
        THUMB_SIZES.put("xs", 120);
        THUMB_SIZES.put("s", 240);
        THUMB_SIZES.put("n", 320);
        THUMB_SIZES.put("l", 480);
    }

    /** GET thumbs/<size>/<key>: the stored picture scaled down to the size (never up), as a JPEG. */
    private Resp thumbnail(String sizeAndKey) throws Exception {
        int slash = sizeAndKey.indexOf('/');
        // An unknown size, or a path without '/', answers 404.
        Integer longest = slash < 0 ? null : THUMB_SIZES.get(sizeAndKey.substring(0, slash));
        String key = slash < 0 ? "" : URLDecoder.decode(sizeAndKey.substring(slash + 1), "UTF-8");
        byte[] data = files.get(key);
        if (longest == null || data == null) {
            return json(404, obj("error", "no such thumbnail"));
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
        // Bytes ImageIO can't decode, such as a video, are served unchanged as the stored file.
        if (image == null) {
            return file(key);
        }
        // The scale never goes above 1. A 4000×3000 picture at 's' (240) scales by 0.06 to
        // 240×180, and a 200×100 picture stays 200×100.
        float scale = Math.min(1f, longest / (float) Math.max(image.getWidth(), image.getHeight()));
        // Each side keeps at least 1 pixel, e.g. a 2000×1 strip at 'xs' still gets a height of 1.
        int w = Math.max(1, Math.round(image.getWidth() * scale));
        int h = Math.max(1, Math.round(image.getHeight() * scale));
        // TYPE_INT_RGB has no alpha channel, which the JPEG output can't carry.
        BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.drawImage(image.getScaledInstance(w, h, java.awt.Image.SCALE_SMOOTH), 0, 0, null);
        g.dispose();
        return image(small, "jpeg");
    }

    /** The picture as an answer, in the format ("png" or "jpeg"). */
    private static Resp image(BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        Resp resp = new Resp();
        resp.contentType = "image/" + format;
        resp.body = out.toByteArray();
        return resp;
    }

        private String fileUrl(String key) {
        return base + "files/" + key;
    }

    /** The city the app found for the photo, when its "extra" carries it readably (JSON, or base64 JSON). */
    private String findCity(String extra) {
        // First looks for a plain '"city":"…"' in the text, then tries the text as base64 with the
        // URL-safe characters mapped back to standard ones. The first match wins, and null means
        // no city.
        Pattern p = Pattern.compile("\"city\"\\s*:\\s*\"([^\"]+)\"");
        Matcher m = p.matcher(extra);
        if (m.find()) {
            return m.group(1);
        }
        try {
            // The MIME decoder skips characters outside the base64 alphabet, such as line breaks.
            // An empty extra decodes to nothing and gives null.
            m = p.matcher(new String(Base64.getMimeDecoder().decode(extra.replace('-', '+').replace('_', '/')), UTF8));
            if (m.find()) {
                return m.group(1);
            }
        } catch (IllegalArgumentException e) {
            // not base64
        }
        return null;
    }

    private boolean isVideo(String key) {
        String k = key.toLowerCase();
        return k.endsWith(".mp4") || k.endsWith(".3gp") || k.endsWith(".mov") || k.endsWith(".avi") || k.endsWith(".mkv");
    }

    private String month(long epochSeconds) {
        return keyFormat("yyyy-MM").format(new Date(epochSeconds * 1000));
    }

    /** Day and month keys are in GMT+08:00, the zone the app dates its photos in. */
    private static SimpleDateFormat keyFormat(String pattern) {
        // The zone is fixed so that day and month grouping doesn't depend on the JVM's default
        // zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format;
    }

    private Resp ok(Object response) {
        // The album server's envelope: meta.code 0 and the payload under response, where a null
        // payload becomes {}.
        return json(200, obj("meta", obj("code", 0, "msg", "ok", "error", ""),
                "response", response == null ? obj() : response));
    }

    private Resp fail(int code, String msg) {
        // Errors also go out with HTTP status 200; the client reads the code from meta.code.
        return json(200, obj("meta", obj("code", code, "msg", msg, "error", msg), "response", obj()));
    }

    private Resp notFound(String path) {
        return json(404, obj("meta", obj("code", 404, "msg", "No such path", "error", "No such path: " + path)));
    }

    // ---------------------------------------------------------------- upload host (Qiniu protocol) and files

    /** What an upload token allows: the user it was given to and the one key it may store. */
    static class Policy {
        long uid;
        String key;
    }

    private Resp upload(Req req, String path) {
        // The token comes from the form field, or from an 'UpToken ' Authorization header, which
        // takes precedence.
        String token = req.p("token");
        String auth = req.headers.getFirst("Authorization");
        if (auth != null && auth.startsWith("UpToken ")) {
            token = auth.substring("UpToken ".length());
        }
        // Every upload call needs a correctly signed, unexpired token whose uid still exists;
        // otherwise the answer is 401.
        Policy policy = checkUpToken(token);
        if (policy == null) {
            return uploadReply(401, obj("error", "bad token"));
        }
        // E.g. '/bput/<ctx>/<offset>' splits into ['bput', ctx, offset].
        String[] parts = path.substring(1).split("/");
        if (path.equals("/up")) {
            Part file = req.files.get("file");
            // The key may be left out, and the policy's key is used then; a different key is
            // refused with 403.
            String key = req.params.containsKey("key") ? req.p("key") : policy.key;
            if (file == null) {
                return uploadReply(400, obj("error", "file is missing"));
            }
            if (!key.equals(policy.key)) {
                return uploadReply(403, obj("error", "key doesn't match with scope"));
            }
            // crc32 is checked only when it is sent. The value is compared as an unsigned 32-bit
            // number held in a long.
            if (req.params.containsKey("crc32") && crc32(file.data, 0, file.data.length) != Long.parseLong(req.p("crc32"))) {
                return uploadReply(406, obj("error", "crc32 not match"));
            }
            return storeUpload(key, policy.uid, file.data);
        }
        // mkblk/<size>: the body is the first chunk of a new block. The context is random hex
        // followed by a fresh id, so no two are the same.
        if (parts[0].equals("mkblk")) {
            Block block = new Block();
            block.uid = policy.uid;
            block.size = Integer.parseInt(parts[1]);
            block.data.write(req.body, 0, req.body.length);
            String ctx = Long.toHexString(random.nextLong()) + Long.toHexString(newId());
            blocks.put(ctx, block);
            return chunkReply(ctx, block, req.body);
        }
        if (parts[0].equals("bput")) {
            Block block = blocks.get(parts[1]);
            if (block == null || block.uid != policy.uid) {
                return uploadReply(701, obj("error", "unknown block context"));
            }
            // A chunk must start exactly at the block's current end and must not pass the declared
            // size: a 4 MiB block with 1 MiB written accepts only offset 1048576.
            if (Integer.parseInt(parts[2]) != block.data.size() || block.data.size() + req.body.length > block.size) {
                return uploadReply(400, obj("error", "wrong chunk offset"));
            }
            block.data.write(req.body, 0, req.body.length);
            return chunkReply(parts[1], block, req.body);
        }
        // mkfile/<size>[/key/<b64>][/mimeType/<b64>/fname/<b64>][/x:var/<b64>...]
        long size = Long.parseLong(parts[1]);
        String key = policy.key;
        // Path segments are read in pairs from index 2. Only 'key' is used, and its value is
        // URL-safe base64 text.
        for (int i = 2; i + 1 < parts.length; i += 2) {
            if (parts[i].equals("key")) {
                key = new String(Base64.getUrlDecoder().decode(parts[i + 1]), UTF8);
            }
        }
        if (!key.equals(policy.key)) {
            return uploadReply(403, obj("error", "key doesn't match with scope"));
        }
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        String[] contexts = new String(req.body, UTF8).split(",");
        for (String ctx : contexts) {
            Block block = blocks.get(ctx.trim());
            // Every listed block must belong to this user and be complete. One bad context refuses
            // the whole file, and no block is removed.
            if (block == null || block.uid != policy.uid || block.data.size() != block.size) {
                return uploadReply(701, obj("error", "unknown or unfinished block " + ctx));
            }
            byte[] bytes = block.data.toByteArray();
            whole.write(bytes, 0, bytes.length);
        }
        // The declared size must equal the joined length. Blocks are dropped only after this
        // check, so a failed mkfile can be retried.
        if (whole.size() != size) {
            return uploadReply(400, obj("error", "file size doesn't match the blocks"));
        }
        for (String ctx : contexts) {
            blocks.remove(ctx.trim());
        }
        return storeUpload(key, policy.uid, whole.toByteArray());
    }

    /**
     * Stores or replaces the bytes under the key and records the uploader. The answer carries the
     * filename_sig that medias/create.json will demand, and hash is the CRC-32 in hex.
     */
    private Resp storeUpload(String key, long uid, byte[] data) {
        files.put(key, data);
        uploadedBy.put(key, uid);
        System.out.println("[upload] stored " + key + " (" + data.length + " bytes)");
        return uploadReply(200, obj("key", key, "hash", Long.toHexString(crc32(data, 0, data.length)),
                "filename", key, "filename_sig", fileSig(key, uid)));
    }

    private Resp chunkReply(String ctx, Block block, byte[] chunk) {
        // offset is the block's length so far, which the next bput must send. host is base without
        // its trailing '/'.
        long crc = crc32(chunk, 0, chunk.length);
        return uploadReply(200, obj("ctx", ctx, "checksum", Long.toHexString(crc), "crc32", crc,
                "offset", block.data.size(), "host", base.substring(0, base.length() - 1)));
    }

    private Resp uploadReply(int status, Map<String, Object> body) {
        Resp resp = json(status, body);
        resp.headers.put("X-Reqid", Long.toHexString(random.nextLong()));
        return resp;
    }

    /** Token = "standin:<signature>:<url-safe base64 policy>", the shape the SDK's UpToken.parse takes. */
    private Policy checkUpToken(String token) {
        // A token that doesn't split into exactly three ':'-separated parts, or whose signature
        // doesn't match the policy text, is refused before anything is decoded.
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !sign(parts[2]).equals(parts[1])) {
            return null;
        }
        // Decoding expects URL-safe base64, as b64 writes it.
        String json = new String(Base64.getUrlDecoder().decode(parts[2]), UTF8);
        Matcher scope = Pattern.compile("\"scope\":\"cloudphotos:([^\"]*)\"").matcher(json);
        Matcher deadline = Pattern.compile("\"deadline\":(\\d+)").matcher(json);
        Matcher uid = Pattern.compile("\"uid\":(\\d+)").matcher(json);
        // A deadline before now means the token has expired. A token whose user is no longer known
        // is refused as well.
        if (!scope.find() || !deadline.find() || !uid.find() || Long.parseLong(deadline.group(1)) < now()
                || !users.containsKey(Long.valueOf(uid.group(1)))) {
            return null;
        }
        Policy policy = new Policy();
        policy.key = scope.group(1);
        policy.uid = Long.parseLong(uid.group(1));
        return policy;
    }

    private Resp file(String rawKey) throws Exception {
        // The key arrives URL-encoded in the path, and decoding turns '+' into a space.
        String key = URLDecoder.decode(rawKey, "UTF-8");
        byte[] data = files.get(key);
        if (data == null) {
            return json(404, obj("error", "no such file"));
        }
        Resp resp = new Resp();
        String k = key.toLowerCase();
        // The content type comes from the extension. Every video extension goes out as video/mp4,
        // and anything unknown as application/octet-stream.
        resp.contentType = k.endsWith(".png") ? "image/png" : k.endsWith(".gif") ? "image/gif"
                : isVideo(k) ? "video/mp4" : k.endsWith(".jpg") || k.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
        resp.body = data;
        return resp;
    }

    // ---------------------------------------------------------------- tags (sorted by the keywords written in each photo)

    private static final int PEOPLE_TAG = 1;
    private static final int ONE_PERSON = 101;
    private static final int SEVERAL_PEOPLE = 102;
    /** keyword -> tag id, given in the order keywords are first met */
    private final Map<String, Integer> tagIds = new LinkedHashMap<String, Integer>();

    /**
     * Ids start at 10, so they stay clear of People (1) and its sub-tags: the first keyword met
     * gets 10 and the second 11. All users share the map, and it never shrinks.
     */
    private int tagId(String keyword) {
        if (!tagIds.containsKey(keyword)) {
            tagIds.put(keyword, 10 + tagIds.size());
        }
        return tagIds.get(keyword);
    }

    /**
     * Counts 'person:' keywords. Keywords are deduplicated on upload, so the same name counts
     * once.
     */
    private static int peopleIn(Media media) {
        int people = 0;
        for (String word : media.keywords) {
            if (word.startsWith("person:")) {
                people++;
            }
        }
        return people;
    }

    /** Tag 1 holds the photos with people in them; its sub-tags (the category) those with one or several. */
    private boolean inTag(Media media, String tagId, String category) {
        // Any other category given with tag 1, including an empty one, means at least one person.
        if (tagId.equals(String.valueOf(PEOPLE_TAG))) {
            int people = peopleIn(media);
            if (category.equals(String.valueOf(ONE_PERSON))) {
                return people == 1;
            }
            if (category.equals(String.valueOf(SEVERAL_PEOPLE))) {
                return people >= 2;
            }
            return people > 0;
        }
        for (String word : media.keywords) {
            // Calling tagId registers a keyword met here for the first time, so tag ids can be
            // handed out while filtering.
            if (!word.startsWith("person:") && String.valueOf(tagId(word)).equals(tagId)) {
                return true;
            }
        }
        return false;
    }

    /** The user's original photos in a tag, newest first. */
    private List<Media> tagMedias(long uid, String tagId, String category) {
        List<Media> list = new ArrayList<Media>();
        for (Media media : medias.values()) {
            // Copies (originId set) are left out; they carry no keywords of their own.
            if (media.uid == uid && media.originId == 0 && inTag(media, tagId, category)) {
                list.add(media);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private List<Object> tagList(long uid) {
        List<Object> data = new ArrayList<Object>();
        // People comes first and appears only when some photo has a person in it; when it does,
        // both of its sub-tags are always listed.
        List<Media> people = tagMedias(uid, String.valueOf(PEOPLE_TAG), "");
        if (!people.isEmpty()) {
            List<Object> subTags = new ArrayList<Object>();
            subTags.add(obj("id", ONE_PERSON, "name", "One person"));
            subTags.add(obj("id", SEVERAL_PEOPLE, "name", "Several people"));
            data.add(tagJson(PEOPLE_TAG, "People", people, subTags));
        }
        // Registers every keyword of the user's media, so each has an id before the tags are
        // listed.
        for (Media media : medias.values()) {
            if (media.uid == uid) {
                for (String word : media.keywords) {
                    if (!word.startsWith("person:")) {
                        tagId(word);
                    }
                }
            }
        }
        // Walks the keywords of all users, and leaves out tags that none of this user's originals
        // carry.
        for (Map.Entry<String, Integer> tag : tagIds.entrySet()) {
            List<Media> inTag = tagMedias(uid, String.valueOf(tag.getValue()), "");
            if (!inTag.isEmpty()) {
                data.add(tagJson(tag.getValue(), tag.getKey(), inTag, new ArrayList<Object>()));
            }
        }
        return data;
    }

    private Map<String, Object> tagJson(int id, String name, List<Media> newestFirst, List<Object> subTags) {
        List<Object> shown = new ArrayList<Object>();
        // The preview holds the three newest media at most, while count gives the full number.
        for (Media media : newestFirst.subList(0, Math.min(3, newestFirst.size()))) {
            shown.add(mediaJson(media));
        }
        // The same icon serves both screen densities.
        String icon = base + "tag_icons/" + id + ".png";
        return obj("tag_id", id, "tag_name", name, "count", newestFirst.size(), "medias", shown, "sub_tags", subTags,
                "tag_icon", obj("corner_2x", icon, "corner_3x", icon));
    }

    /** A tag's corner icon: a small square in a colour of its own. */
    private Resp tagIcon(String name) throws IOException {
        // The id is read from '<id>.png', and a name that isn't a number gives id 0.
        int id = (int) parseId(name.replace(".png", ""));
        BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The hue comes from id × 37 mod 360: id 10 gives 370 mod 360 = 10 degrees and id 11 gives
        // 47, so neighbouring ids get clearly different colours.
        g.setColor(Color.getHSBColor((id * 37 % 360) / 360f, 0.6f, 0.9f));
        g.fillRect(0, 0, 24, 24);
        g.dispose();
        return image(image, "png");
    }

    // ---------------------------------------------------------------- photo metadata (as a photo server reads it)

    /** DateTimeOriginal of a JPEG's EXIF ("yyyy:MM:dd HH:mm:ss", local time) in epoch seconds; 0 if none. */
    static long exifDateTaken(byte[] jpeg) {
        String text = exifString(jpeg, 0x9003);
        if (text == null) {
            return 0;
        }
        try {
            // Parsed in the JVM's default time zone, since the EXIF text carries none; a bad
            // format gives 0.
            return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(text.trim()).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** The keywords of a JPEG's EXIF XPKeywords (UTF-16LE, separated by ';'). */
    static List<String> exifKeywords(byte[] jpeg) {
        List<String> keywords = new ArrayList<String>();
        // Parts are trimmed, and blanks and duplicates are dropped, keeping the first order: 'a;
        // b;a;' gives [a, b].
        String text = exifString(jpeg, 0x9C9E);
        if (text != null) {
            for (String word : text.split(";")) {
                if (word.trim().length() > 0 && !keywords.contains(word.trim())) {
                    keywords.add(word.trim());
                }
            }
        }
        return keywords;
    }

    /** The value of one EXIF tag of IFD0 or the Exif sub-IFD as text; null if there is none (or it is broken). */
    private static String exifString(byte[] d, int wanted) {
        // The file must begin with the JPEG start-of-image marker FF D8.
        if (d.length < 4 || (d[0] & 0xff) != 0xFF || (d[1] & 0xff) != 0xD8) {
            return null;
        }
        try {
            int pos = 2;
            // Walks the segments. Each starts with 0xFF and a marker byte, followed by a
            // big-endian length that counts itself but not the marker, so the next segment starts
            // 2 + length bytes further on.
            while (pos + 4 <= d.length && (d[pos] & 0xff) == 0xFF) {
                int marker = d[pos + 1] & 0xff;
                int length = ((d[pos + 2] & 0xff) << 8) | (d[pos + 3] & 0xff);
                // Reaching start-of-scan or end-of-image before any EXIF segment means the file
                // has none.
                if (marker == 0xDA || marker == 0xD9) {
                    return null;
                }
                // The segment must be APP1 with a payload starting 'Exif' and two zero bytes. The
                // TIFF header follows those 6 bytes at pos + 10, and the segment ends at pos + 2 +
                // length, clamped to the file.
                if (marker == 0xE1 && length > 14 && new String(d, pos + 4, 6, ISO).equals("Exif\0\0")) {
                    return tiffString(d, pos + 10, Math.min(d.length, pos + 2 + length), wanted);
                }
                pos += 2 + length;
            }
        } catch (RuntimeException broken) {
            // a segment or an offset points past the end of the file
        }
        return null;
    }

    private static String tiffString(byte[] d, int tiff, int end, int wanted) {
        // 'II' means little-endian; anything else ('MM') is read big-endian.
        boolean little = d[tiff] == 'I';
        // TIFF offsets count from the TIFF header, so each one is added to tiff.
        int ifd = tiff + (int) tiffInt(d, tiff + 4, 4, little);
        // At most two directories are read: IFD0, then the Exif sub-IFD found through tag 0x8769.
        for (int depth = 0; depth < 2 && ifd + 2 <= end; depth++) {
            int count = (int) tiffInt(d, ifd, 2, little);
            int exifIfd = -1;
            // Each entry is 12 bytes and follows the 2-byte count. Entries reaching past end are
            // not read.
            for (int i = 0; i < count && ifd + 2 + i * 12 + 12 <= end; i++) {
                int entry = ifd + 2 + i * 12;
                int tag = (int) tiffInt(d, entry, 2, little);
                int type = (int) tiffInt(d, entry + 2, 2, little);
                int n = (int) tiffInt(d, entry + 4, 4, little);
                if (tag == 0x8769) {
                    exifIfd = tiff + (int) tiffInt(d, entry + 8, 4, little);
                }
                if (tag == wanted) {
                    // The byte size comes from the type: SHORT (3) takes 2 bytes per value, LONG
                    // (4) takes 4, and every other type is counted at 1 byte per value, which
                    // holds for ASCII and BYTE.
                    int size = type == 3 ? 2 * n : type == 4 ? 4 * n : n;
                    // A value of 4 bytes or less sits in the entry itself; a larger one sits at an
                    // offset from the TIFF header.
                    int at = size <= 4 ? entry + 8 : tiff + (int) tiffInt(d, entry + 8, 4, little);
                    if (at < 0 || at + size > end) {
                        return null;
                    }
                    if (tag == 0x9C9E) {
                        // XPKeywords is UTF-16LE text; NUL padding and the terminator are removed.
                        return new String(d, at, size, Charset.forName("UTF-16LE")).replace("\0", "");
                    }
                    return new String(d, at, size, ISO).replace("\0", "");
                }
            }
            // Moves on to the Exif sub-IFD if IFD0 pointed to one, and stops otherwise.
            ifd = exifIfd;
            if (ifd < 0) {
                break;
            }
        }
        return null;
    }

    /**
     * Reads size bytes as an unsigned integer: bytes 2A 00 give 42 read little-endian and 10752
     * read big-endian.
     */
    private static long tiffInt(byte[] d, int at, int size, boolean little) {
        long v = 0;
        for (int i = 0; i < size; i++) {
            int b = d[at + (little ? size - 1 - i : i)] & 0xff;
            v = (v << 8) | b;
        }
        return v;
    }

    /** creation_time of an MP4's moov/mvhd box in epoch seconds; 0 if none. */
    static long mp4CreationTime(byte[] d) {
        // Any index past the end of the array while walking the boxes counts as no time.
        try {
            return mvhdTime(d);
        } catch (RuntimeException broken) {
            return 0;
        }
    }

    private static long mvhdTime(byte[] d) {
        int pos = 0;
        int end = d.length;
        // Walks boxes, each with a 4-byte big-endian size and a 4-byte type. Entering moov narrows
        // end to that box and goes on inside it.
        while (pos + 8 <= end) {
            int size = (int) tiffInt(d, pos, 4, false);
            String type = new String(d, pos + 4, 4, ISO);
            // A size below 8 (the size fields 0 and 1 included) or one reaching past the end stops
            // the walk and gives 0.
            if (size < 8 || pos + size > end) {
                return 0;
            }
            if (type.equals("moov")) {
                end = pos + size;
                pos += 8;
                continue;
            }
            if (type.equals("mvhd") && size >= 20) {
                // Version 1 stores 64-bit times and version 0 stores 32-bit ones. creation_time
                // follows the 4 bytes of version and flags, at pos + 12.
                boolean v1 = d[pos + 8] == 1;
                long seconds = tiffInt(d, pos + 12, v1 ? 8 : 4, false);
                // MP4 counts from 1904-01-01 UTC
                return seconds > 2082844800L ? seconds - 2082844800L : 0;
            }
            pos += size;
        }
        return 0;
    }

    // ---------------------------------------------------------------- reverse geocoder (Google's geocode JSON)

    /** city, province, country, country code, latitude, longitude */
    private static final Object[][] PLACES = {
            {"Shanghai", "Shanghai", "China", "CN", 31.2304, 121.4737},
            {"Beijing", "Beijing", "China", "CN", 39.9042, 116.4074},
            {"Guangzhou", "Guangdong", "China", "CN", 23.1291, 113.2644},
            {"Shenzhen", "Guangdong", "China", "CN", 22.5431, 114.0579},
            {"Hangzhou", "Zhejiang", "China", "CN", 30.2741, 120.1551},
            {"Chengdu", "Sichuan", "China", "CN", 30.5728, 104.0668},
            {"Xiamen", "Fujian", "China", "CN", 24.4798, 118.0894},
            {"Taipei City", "Taiwan", "Taiwan", "TW", 25.0330, 121.5654},
            {"Hong Kong", "Hong Kong Island", "Hong Kong", "HK", 22.2793, 114.1628},
            {"Tokyo", "Tokyo", "Japan", "JP", 35.6762, 139.6503},
            {"Seoul", "Seoul", "South Korea", "KR", 37.5665, 126.9780},
            {"Singapore", "Central Region", "Singapore", "SG", 1.3521, 103.8198},
            {"London", "England", "United Kingdom", "GB", 51.5074, -0.1278},
            {"Paris", "Ile-de-France", "France", "FR", 48.8566, 2.3522},
            {"Berlin", "Berlin", "Germany", "DE", 52.5200, 13.4050},
            {"New York", "New York", "United States", "US", 40.7128, -74.0060},
            {"San Francisco", "California", "United States", "US", 37.7749, -122.4194},
            {"Sydney", "New South Wales", "Australia", "AU", -33.8688, 151.2093},
    };

    /**
     * GET maps/api/geocode/json?latlng=lat,lng : the nearest known city within 60 km, as Google's geocoder answers
     * (address components from the city up to the country); ZERO_RESULTS when none is that near.
     */
    private Resp geocode(String latlng) {
        // latlng must be 'lat,lng' in degrees, and anything else answers INVALID_REQUEST. A part
        // that isn't a number throws and gives 500.
        String[] parts = latlng.split(",");
        if (parts.length != 2) {
            return json(200, obj("results", new ArrayList<Object>(), "status", "INVALID_REQUEST"));
        }
        double lat = Double.parseDouble(parts[0].trim());
        double lng = Double.parseDouble(parts[1].trim());
        Object[] nearest = null;
        // Only places within 60 km count. Because of <=, a later place at exactly the same
        // distance wins.
        double best = 60;
        for (Object[] place : PLACES) {
            double km = distanceKm(lat, lng, (Double) place[4], (Double) place[5]);
            if (km <= best) {
                best = km;
                nearest = place;
            }
        }
        if (nearest == null) {
            return json(200, obj("results", new ArrayList<Object>(), "status", "ZERO_RESULTS"));
        }
        List<Object> components = new ArrayList<Object>();
        // Components run from city to country in the geocoder's Google-style shape, and the
        // country's short_name is its two-letter code.
        components.add(obj("long_name", nearest[0], "short_name", nearest[0],
                "types", Arrays.<Object>asList("locality", "political")));
        components.add(obj("long_name", nearest[1], "short_name", nearest[1],
                "types", Arrays.<Object>asList("administrative_area_level_1", "political")));
        components.add(obj("long_name", nearest[2], "short_name", nearest[3],
                "types", Arrays.<Object>asList("country", "political")));
        // The location echoes the coordinates asked for, not the city's own.
        Map<String, Object> result = obj("address_components", components,
                "formatted_address", nearest[0] + ", " + nearest[1] + ", " + nearest[2],
                "geometry", obj("location", obj("lat", lat, "lng", lng)),
                "types", Arrays.<Object>asList("locality", "political"));
        return json(200, obj("results", Arrays.<Object>asList(result), "status", "OK"));
    }

    /**
     * Haversine distance on a sphere of radius 6371 km. Shanghai to Hangzhou comes to about 165
     * km, so a point in Hangzhou never resolves to Shanghai.
     */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Resp sharePage(String shareId) {
        // Builds a plain HTML page of small thumbnails. Media deleted since sharing are skipped,
        // and the page needs no session.
        List<Long> ids = shares.get(shareId);
        if (ids == null) {
            return json(404, obj("error", "no such share"));
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><body>");
        for (Long id : ids) {
            Media media = medias.get(id);
            if (media != null) {
                html.append("<p><img src=\"").append(thumbUrl(media)).append("\" style=\"max-width:100%\"></p>");
            }
        }
        html.append("</body></html>");
        Resp resp = new Resp();
        resp.contentType = "text/html; charset=utf-8";
        resp.body = html.toString().getBytes(UTF8);
        return resp;
    }

    // ---------------------------------------------------------------- helpers

    private long newId() {
        // Pre-increment, so the first id is 1001. Every caller holds lock when it calls this.
        return ++nextId;
    }

    private static long now() {
        // Epoch seconds: the unit of every created_at, token deadline and capture time here.
        return System.currentTimeMillis() / 1000;
    }

    private String randomToken() {
        // 18 random bytes make exactly 24 URL-safe base64 characters, so no padding arises.
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String b64(String text) {
        // URL-safe base64 with padding; checkUpToken decodes the same form.
        return Base64.getUrlEncoder().encodeToString(text.getBytes(UTF8));
    }

    private String sign(String text) {
        try {
            // HMAC-SHA1 under the per-instance secret, in URL-safe base64 without padding: 20
            // bytes give 27 characters.
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(UTF8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The filename_sig the upload host gives and medias/create checks. */
    private String fileSig(String key, long uid) {
        // Ties a key to the uploader's uid, so one user's upload can't be registered as media by
        // another.
        return sign("file:" + uid + ":" + key);
    }

    private static long crc32(byte[] data, int offset, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, offset, length);
        return crc.getValue();
    }

    /**
     * Missing, blank or non-numeric text gives 0, which no object has, since ids start at 1001.
     */
    private static long parseId(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String extensionOf(String filename, String fallback) {
        // Takes what follows the last dot, keeping only letters and digits, and adds a leading
        // '.'. No dot, or nothing left, gives the fallback: 'a.J PG' gives '.JPG' and 'photo'
        // gives '.jpg'.
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        String ext = dot < 0 ? fallback : filename.substring(dot + 1).replaceAll("[^A-Za-z0-9]", "");
        return "." + (ext.length() == 0 ? fallback : ext);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream; a read of 0 also ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.length() == 0) {
            return;
        }
        // Pairs are split on '&', and each name and value is URL-decoded. A name without '=' gets
        // "", and a repeated name keeps its last value.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String boundaryOf(String contentType) {
        // The boundary may be quoted; the quotes and anything after ';' are not part of it.
        // Without a boundary this gives "", and parseMultipart then looks for a bare '--'.
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        return m.find() ? m.group(1) : "";
    }

    /** multipart/form-data: plain fields go to params, parts with a filename to files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Part> files) {
        byte[] delimiter = ("--" + boundary).getBytes(ISO);
        byte[] headerEnd = "\r\n\r\n".getBytes(ISO);
        // Each part starts after '--boundary' and a CRLF, and '--boundary--' closes the body.
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            // Skips the CRLF after the delimiter.
            start += 2;
            int headersEnd = indexOf(body, headerEnd, start);
            if (headersEnd < 0) {
                break;
            }
            // A part's headers end at the first blank line (CRLF CRLF).
            String headers = new String(body, start, headersEnd - start, UTF8);
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) {
                break;
            }
            // The content ends before the CRLF that precedes the next delimiter. Math.max keeps
            // the range from running backwards for an empty part.
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile(";\\s*filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
            if (name.find()) {
                // A part with a filename is a file even when it is empty; a part without a name is
                // dropped.
                if (filename.find()) {
                    Part part = new Part();
                    part.filename = filename.group(1);
                    part.contentType = type.find() ? type.group(1) : "application/octet-stream";
                    part.data = content;
                    files.put(name.group(1), part);
                } else {
                    params.put(name.group(1), new String(content, UTF8));
                }
            }
            pos = next;
        }
    }

    /**
     * A plain byte search starting at from. It gives -1 when the pattern is absent or longer than
     * what remains.
     */
    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object value) {
        return (List<Object>) value;
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // Keys and values alternate, and an odd last key is dropped. Insertion order becomes the
        // JSON field order.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Resp json(int status, Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        Resp resp = new Resp();
        resp.status = status;
        resp.body = sb.toString().getBytes(UTF8);
        return resp;
    }

    private static void writeJson(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else if (value instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                // Keys go through the string branch, so they come out quoted and escaped.
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
            }
            sb.append('}');
        } else if (value instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object item : (Collection<?>) value) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeJson(sb, item);
            }
            sb.append(']');
        } else {
            String s = value.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
