/*
 * Photo post parameters naming a FacebookAccount plus picture, text fields and a link, under
 * action code 6007 used by PhotoShareGraphCallback.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

public class ShareParamsPhotoPost extends Platform.ShareParams {
    public FacebookAccount account;
    public String picture;
    public String name;
    public String title;
    public String caption;
    public String description;
    public String link;

    public int getAction() {
        return 6007;
    }
}
