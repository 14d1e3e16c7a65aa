/*
 * Positive button of the delete confirmation. With a network it shows progress and sends
 * destroyMedia for the selected ids, and syncCallback handles the reply. The confirm event is
 * reported even when offline.
 */
package unnamed;

import android.content.DialogInterface;

class ShareConfirmClickListener implements DialogInterface.OnClickListener {
    final BaseHomeFragment fragment;

    ShareConfirmClickListener(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (NetworkUtils.isNetworkAvailable(this.fragment.getContext())) {
            this.fragment.showProgressDialog();
            ApiRequests.destroyMedia(this.fragment.getContext(), this.fragment.buildSelectedIds(), this.fragment.syncCallback);
        }

        EventReporter.reportConfirmDeleteConfirm();
    }
}
