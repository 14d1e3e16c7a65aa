/*
 * Dialog button handler that starts deleting the album's selected media. When the network is
 * reachable, it shows a loading dialog and sends a destroy request with the selected ids, and the
 * activity's media callback receives the response. The confirm event is reported in either case.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

@SuppressWarnings("all")
public class AlbumConfirmClickListener implements DialogInterface.OnClickListener {

    final AlbumDetailActivity activity;
    public AlbumConfirmClickListener(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (NetworkUtils.isNetworkAvailable(this.activity.hostContext)) {
            this.activity.showLoadingDialog();
            ApiRequests.destroyMedia(this.activity.hostContext, AlbumDetailActivity.getSelectedIds(this.activity), AlbumDetailActivity.getMediaCallback(this.activity));
        }
        EventReporter.reportConfirmDeleteConfirm();
    }
}
