/*
 * Saves an image from the page through DownloadTaskStore, but only when the URL's host is
 * images.example or one of its subdomains; other hosts are ignored.
 */
package unnamed;

import android.net.Uri;

public class SaveImageCommand extends BridgeCommand {
    @Override
    public boolean execute() {
        String url = getQueryParam("url");
        String host = Uri.parse(url).getHost();
        if (host != null && (host.equals("images.example") || host.endsWith(".images.example"))) {
            DownloadTaskStore.saveImage(url);
        }
        return true;
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
