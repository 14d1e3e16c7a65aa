/*
 * Cancel button of the delete dialog: dismisses the dialog and reports the cancel event to both
 * StatReporter and EventReporter, leaving the activity it holds untouched.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.preview.PreviewActivity;

/**
 *          删除按钮的对话框中，取消按钮的点击事件
 */
public class PreviewDismissListener implements DialogInterface.OnClickListener {

    final PreviewActivity activity;

    public PreviewDismissListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        StatReporter.reportSelectDeleteConfirmCancel();
        EventReporter.reportConfirmDeleteCancel();
    }
}
