/*
 * Button click handler for an option dialog. If the builder has a negative listener it reports
 * BUTTON_NEGATIVE to it, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框按钮监听器
 */
class DialogButtonClickListener implements View.OnClickListener {

    final OptionDialogBuilder dialogBuilder;
    final OptionDialog dialog;

    DialogButtonClickListener(OptionDialogBuilder dialogBuilder, OptionDialog dialog) {
        this.dialogBuilder = dialogBuilder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialogBuilder.negativeListener != null) {
            dialogBuilder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        // Dismissal always follows the callback, even when no negative listener is set.
        dialog.dismiss();
    }
}
