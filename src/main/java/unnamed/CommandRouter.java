/*
 * Turns a URI with the mtcommand scheme into a BridgeCommand and runs it. route() gets the command
 * from createCommand, which picks a subclass by URI host, then attaches the listener and calls
 * execute(). A command whose isAsync() is true first passes isThrottled, keyed by class name in a
 * static map shared by all callers, so the same class is not run twice within a second.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.renvozo.library.util.Debug.Debug;

import java.util.HashMap;
import java.util.Map;

public class CommandRouter {

    /**
     * Last call time in milliseconds for each command class name. It is read and written only
     * inside the synchronized isThrottled.
     */
    private static Map<String, Long> cacheTimes;

    static {
        cacheTimes = new HashMap<>();
    }

    /**
     * Returns null for a null URI, for any other scheme (matched case-sensitively) or for an
     * unknown host.
     */
    public static BridgeCommand createCommand(Activity activity, WebView webView, Uri uri) {
        BridgeCommand command = null;
        String scheme = uri == null ? null : uri.getScheme();
        if (scheme != null) {
            if ("mtcommand".equals(scheme)) {
                command = createByHost(activity, webView, uri);
            }
        }
        return command;
    }

    public static boolean route(Activity activity, WebView webView,
                                Uri uri, BridgeListener listener) {
        BridgeCommand command = createCommand(activity, webView, uri);
        boolean handled = false;
        if (command != null) {
            command.setListener(listener);
            // A dropped call leaves handled false, so route reports the URI as unhandled.
            if (command.isAsync() && isThrottled(command.getClass().getName())) {
                // repeated within one second: ignored
            } else {
                handled = command.execute();
            }
        }
        return handled;
    }

    public synchronized static boolean isThrottled(String key) {
        Long lastExecuteTime = cacheTimes.get(key);
        boolean throttled = false;
        if (lastExecuteTime != null) {
            long deltTime = System.currentTimeMillis() - lastExecuteTime;
            // Example: a last call at 10,000 ms and now at 10,400 gives 400, which is throttled;
            // now at 11,000 gives 1,000, which is allowed. A negative delta, after the clock moves
            // back, is never throttled.
            if (deltTime >= 0 && deltTime < 1000l) {
                throttled = true;
            }
        }
        // The time is stored even when the call is throttled, so taps every 600 ms stay blocked
        // after the first one.
        cacheTimes.put(key, System.currentTimeMillis());
        return throttled;
    }

    private static BridgeCommand createByHost(Activity activity, WebView webView, Uri uri) {
        BridgeCommand command = null;
        String host = uri.getHost();
        if (!TextUtils.isEmpty(host)) {
            Class<? extends BridgeCommand> cls = null;
            if (!TextUtils.isEmpty(host)) {
                // Hosts must match exactly. Classes shared by two hosts read the host again to
                // tell get from set, or GET from POST.
                switch (host) {
                    case "getNetwork":
                        cls = NetworkTypeCommand.class;
                        break;
                    case "localstorageget":
                    case "localstorageset":
                        cls = LocalStorageCommand.class;
                        break;
                    case "getproxy":
                    case "postproxy":
                        cls = ProxyCommand.class;
                        break;
                    case "sharePageInfo":
                        cls = ShareCommand.class;
                        break;
                    case "saveImage":
                        cls = SaveImageCommand.class;
                        break;
                    case "openapp":
                        cls = LaunchAppCommand.class;
                        break;
                    case "isappinstalled":
                        cls = CheckInstalledAppsCommand.class;
                        break;
                    case "close":
                        cls = CloseActivityCommand.class;
                        break;
                    case "count":
                        cls = LogEventCommand.class;
                        break;
                    case "link":
                        cls = OpenWebPageCommand.class;
                        break;
                    case "downloadmodule":
                        cls = LoadModuleCommand.class;
                        break;
                }
            }

            if (cls != null) {
                try {
                    // Each command class needs a no-argument constructor. Any reflection failure
                    // is logged and yields null, so the URI counts as unhandled.
                    command = cls.newInstance();
                    command.setActivity(activity);
                    command.setWebView(webView);
                    command.setUri(uri);
                } catch (Exception e) {
                    Debug.error(e);
                    command = null;
                }
            }
        }
        return command;
    }

    /**
     * This is a raw prefix test, so any string starting with mtcommand passes even when
     * createCommand would return null for it.
     */
    public static boolean isCommandUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("mtcommand");
    }
}
