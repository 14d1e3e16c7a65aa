/*
 * Handles the localstorageget host by reading a key. Every other host is treated as a set of key
 * and value. Either way the work runs on a new thread that answers the page.
 */
package unnamed;

import android.net.Uri;

public class LocalStorageCommand extends BridgeCommand {
    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public boolean execute() {
        boolean handled = false;
        Uri uri = getUri();
        if (uri != null) {
            String host = uri.getHost();
            boolean isGetRequest = host != null && "localstorageget".equals(host);
            if (isGetRequest) {
                String key = getQueryParam("key");
                new LocalStorageGetTask(this, key).start();
            } else {
                String key = getQueryParam("key");
                String value = getQueryParam("value");
                new LocalStorageSetTask(this, key, value).start();
            }
            // Reported as handled as soon as the thread starts, before the storage call finishes.
            handled = true;
        }
        return handled;
    }
}
