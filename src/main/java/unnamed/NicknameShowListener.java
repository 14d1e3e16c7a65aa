/*
 * Raises the soft keyboard for the nickname dialog's text field as soon as the dialog is shown, so
 * typing can begin at once.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

class NicknameShowListener implements DialogInterface.OnShowListener {
    final MyselfFragment fragment;

    NicknameShowListener(MyselfFragment fragment) {
        this.fragment = fragment;
    }

    public void onShow(DialogInterface dialog) {
        EditText editText = ((EditTextDialog) dialog).getEditText();
        fragment.showKeyboard(editText);
    }
}
