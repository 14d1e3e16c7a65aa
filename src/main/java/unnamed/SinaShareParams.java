package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;
import java.util.List;

/**
 * Weibo status with one (imagePath) or several (imagePaths) pictures, action 2001.
 */
public class SinaShareParams extends Platform.ShareParams {
    public List<String> imagePaths;
    public String latitude;
    public String longitude;
    public boolean asyncRequest = true;

    @Override
    public int getAction() {
        return 2001;
    }
}
