// Stand-in for a piece of the Weibo SDK that the code carries under renamed names and no registry serves; the Weibo app is not installed here.
package unnamed;

import android.graphics.Bitmap;

public class WeiboMessageUtil {

    public static WeiboMultiMessage.TextObject buildTextObject(String text) {
        WeiboMultiMessage.TextObject object = new WeiboMultiMessage.TextObject();
        object.text = text;
        return object;
    }

    public static WeiboMultiMessage.ImageObject buildImageObject(Bitmap bitmap) {
        WeiboMultiMessage.ImageObject object = new WeiboMultiMessage.ImageObject();
        object.image = bitmap;
        return object;
    }

    public static WeiboMultiMessage.MediaObject buildWebpageObject(String url, String title, String description, Bitmap thumb,
            String actionUrl, String defaultText) {
        WeiboMultiMessage.MediaObject object = new WeiboMultiMessage.MediaObject();
        object.url = url;
        object.title = title;
        object.description = description;
        object.thumb = thumb;
        object.actionUrl = actionUrl;
        object.defaultText = defaultText;
        return object;
    }

    public static WeiboMultiMessage.MediaObject buildMultimediaObject(String title, String description, String mediaUrl, Bitmap thumb) {
        return buildWebpageObject(mediaUrl, title, description, thumb, mediaUrl, null);
    }
}
