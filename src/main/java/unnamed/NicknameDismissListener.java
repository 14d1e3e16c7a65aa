/*
 * Hides the soft keyboard from the nickname dialog's text field whenever the dialog is dismissed,
 * by OK or Cancel.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

class NicknameDismissListener implements DialogInterface.OnDismissListener {
    final MyselfFragment fragment;

    NicknameDismissListener(MyselfFragment fragment) {
        this.fragment = fragment;
    }

    public void onDismiss(DialogInterface dialog) {
        EditText editText = ((EditTextDialog) dialog).getEditText();
        fragment.hideKeyboard(editText);
    }
}
