/*
 * Plain field holder whose video is given as a file path; the constructor clears isNeedLogin, and
 * getAction always answers 8002.
 */
package unnamed;

import com.renvozo.libmtsns.framwork.i.Platform;

/**
 * Instagram video share, action 8002.
 */
public class ShareVideoParams extends Platform.ShareParams {
    public String videoPath;
    public String uninstalledMsg;
    public boolean showUninstalledToast;

    public ShareVideoParams() {
        isNeedLogin = false;
    }

    @Override
    public int getAction() {
        return 8002;
    }
}
