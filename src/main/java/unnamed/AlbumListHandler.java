/*
 * Handler for the album list activity, on the looper of the thread that creates it. Message 1
 * stops the refresh indicator, 2 toggles edit mode, and 7 cancels any queued 1 and 2 messages.
 * Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.renvozo.cloudphotos.myself.AlbumListActivity;

public class AlbumListHandler extends Handler {
    final AlbumListActivity activity;

    public AlbumListHandler(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AlbumListActivity.stopRefreshingStatic(activity);
                break;
            case 2:
                AlbumListActivity.toggleEditModeStatic(activity);
                break;
            case 7:
                // removeMessages only drops messages still queued; one already being handled is
                // unaffected.
                AlbumListActivity.getHandler(activity).removeMessages(1);
                AlbumListActivity.getHandler(activity).removeMessages(2);
                break;
        }
    }
}
