package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button handler that only closes the dialog it was pressed on.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
