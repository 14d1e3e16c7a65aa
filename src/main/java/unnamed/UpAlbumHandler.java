/*
 * Handles messages for the album screen by their what code. Code 1 stops the refresh indicator,
 * and code 7 cancels any pending messages with codes 1 and 2 on the activity's handler. Other
 * codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.renvozo.cloudphotos.upload.activity.UpAlbumActivity;

public class UpAlbumHandler extends Handler {

	final UpAlbumActivity activity;
	
	/**
	 * The no-argument Handler constructor binds to the calling thread's looper, so this must be
	 * created on a thread that has one.
	 */
	public UpAlbumHandler(UpAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
            	UpAlbumActivity.stopRefreshing(activity);
            	break;
            case 7: {
            	UpAlbumActivity.getHandler(activity).removeMessages(1);
            	UpAlbumActivity.getHandler(activity).removeMessages(2);
            	break;
            }
        }
    }
}
