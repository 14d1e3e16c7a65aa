/*
 * Dialog button handler for declining a delete. It dismisses the dialog and records the cancel
 * through both reporters, and no media is deleted.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

@SuppressWarnings("all")
public class AlbumDeleteConfirmListener implements DialogInterface.OnClickListener {

    final AlbumDetailActivity activity;
    public AlbumDeleteConfirmListener(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StatReporter.reportSelectDeleteConfirmCancel();
        EventReporter.reportConfirmDeleteCancel();
    }
}
