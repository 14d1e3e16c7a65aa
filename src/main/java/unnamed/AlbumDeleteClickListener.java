/*
 * Handles a tap on an album row's delete button. Taps within 500 ms of the last accepted one are
 * dropped, and so are taps while the adapter's checkDisabled flag is set. With no network it shows
 * the network error toast. Otherwise it opens a confirmation dialog.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.CpBaseActivity;

class AlbumDeleteClickListener implements View.OnClickListener {
    final AlbumListAdapter adapter;
    final int position;

    AlbumDeleteClickListener(AlbumListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (CpBaseActivity.isFastClick(500L)) {
            return;
        }
        if (adapter.checkDisabled) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(adapter.context)) {
            ToastUtils.showNetworkError();
        } else {
            AlertDialogBuilder builder = new AlertDialogBuilder(adapter.context);
            builder.setMessage(R.string.cloudphotos_album_delete_tip);
            // Both button listeners are built with this instance, which carries the adapter and
            // row position.
            builder.setPositiveButton(R.string.cloudphotos_btn_delete, new AlbumDeleteConfirmListener2(this));
            builder.setNegativeButton(R.string.cloudphotos_cancel,
                    new CancelDialogListener(this));
            builder.create().show();
        }
    }
}
