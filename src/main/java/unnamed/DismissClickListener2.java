/*
 * Negative button of the delete confirmation: it closes the dialog and records the cancel with
 * both StatReporter and EventReporter, leaving the selection untouched.
 */
package unnamed;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final BaseHomeFragment fragment;

    DismissClickListener2(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StatReporter.reportSelectDeleteConfirmCancel();
        EventReporter.reportConfirmDeleteCancel();
    }
}
