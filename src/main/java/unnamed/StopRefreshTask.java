/*
 * Runnable that turns off the refresh indicator of the activity's refresh layout when it runs.
 */
package unnamed;

import com.renvozo.cloudphotos.upload.activity.UpAlbumActivity;

public class StopRefreshTask implements Runnable {

	final UpAlbumActivity activity;

	public StopRefreshTask(UpAlbumActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
    public void run() {
		UpAlbumActivity.getRefreshLayout(activity).setRefreshing(false);
    }
}
