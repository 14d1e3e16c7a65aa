/*
 * Runnable that turns on the refresh indicator of the activity's refresh layout when it runs.
 */
package unnamed;

import com.renvozo.cloudphotos.upload.activity.UpAlbumActivity;

public class StartRefreshTask implements Runnable {

	final UpAlbumActivity activity;
	
	public StartRefreshTask(UpAlbumActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
    public void run() {

		UpAlbumActivity.getRefreshLayout(activity).setRefreshing(true);
    }
}
