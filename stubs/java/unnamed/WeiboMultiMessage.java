// Stand-in for a piece of the Weibo SDK that the code carries under renamed names and no registry serves; the Weibo app is not installed here.
package unnamed;

import android.graphics.Bitmap;

public class WeiboMultiMessage {

    public static class TextObject {
        public String text;
    }

    public static class ImageObject {
        public Bitmap image;
    }

    public static class MediaObject {
        public String url;
        public String title;
        public String description;
        public Bitmap thumb;
        public String actionUrl;
        public String defaultText;
    }

    public TextObject textObject;

    public ImageObject imageObject;

    public MediaObject mediaObject;
}
