/*
 * Response handler for a remote album request. On error it shows a load-failure toast, shows the
 * empty view if nothing is loaded yet, and stops the refresh. On data it passes the raw response
 * string to removeMediaById.
 */
package unnamed;

import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

@SuppressWarnings("all")
public class AlbumRemoteRequestCallback extends TokenAwareHandler {

    final AlbumDetailActivity activity;

    public AlbumRemoteRequestCallback(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String x2Error) {
        ToastUtils.showLoadFail();
        if (this.activity.photoItems.isEmpty()) {
            this.activity.setEmptyViewVisible(true);
        }
        this.activity.stopRefreshDelayed();
    }

    @Override
    public void onData(int code, String data) {
        this.activity.removeMediaById(data);
    }
}
