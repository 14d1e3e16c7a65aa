/*
 * Confirm button of the delete dialog: asks the activity to delete the current item only when a
 * network is available, then reports the confirm event and dismisses the dialog either way.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.preview.PreviewActivity;

/**
 *          删除对话框中，确定按钮的点击事件
 */
public class PreviewConfirmListener implements DialogInterface.OnClickListener {

    final PreviewActivity activity;

    public PreviewConfirmListener(PreviewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean isConnected = NetworkUtils.isNetworkAvailable(PreviewActivity.getHostContext(activity));
        if (isConnected) {
            PreviewActivity.requestDeleteCurrent(activity);
        }

        EventReporter.reportConfirmDeleteConfirm();
        dialog.dismiss();
    }
}
