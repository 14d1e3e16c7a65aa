/*
 * Passes the title, description, image and link query parameters to the listener's share method.
 * It always reports handled, even without a listener. Because it is async, CommandRouter drops
 * repeats within a second.
 */
package unnamed;

import com.renvozo.library.util.Debug.Debug;

public class ShareCommand extends BridgeCommand {

    @Override
    public boolean execute() {
        String content = getQueryParam("description");
        String shareImageUrl = getQueryParam("image");
        String link = getQueryParam("link");
        String title=getQueryParam("title");
        Debug.debug("MTScript","title=="+title+"==localUri="+getUriString() +" shareContent="+content+" shareImageUrl="+shareImageUrl+" link:"+link);
        if (listener != null) {
            listener.share(getActivity(), title, content, shareImageUrl, link);
        }
        return true;
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
