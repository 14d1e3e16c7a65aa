/*
 * Parameters with a title, content text and an isSilent flag that defaults to false, tagged with
 * action code 1003.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

public class WeiboImageShareParams extends Platform.ShareParams {

    public boolean isSilent = false;

    public String title;
    public String content;

    @Override
    public int getAction() {
        return 1003;
    }

}
