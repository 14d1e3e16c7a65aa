/*
 * OK button of the nickname dialog, which sends the typed name through the fragment.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

class NicknameConfirmListener implements DialogInterface.OnClickListener {
    final MyselfFragment fragment;

    NicknameConfirmListener(MyselfFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        EditText editText = ((EditTextDialog) dialog).getEditText();
        if (NetworkUtil.isNetworkAvailable(fragment.getContext())) {
            // Unchanged text keeps the dialog open and sends nothing; changed text is submitted
            // and the dialog closes whatever submitNickname returns.
            if (!editText.getText().toString().equals(fragment.user.getName())) {
                fragment.submitNickname(editText.getText().toString());
                dialog.dismiss();
            }
        } else {
            ToastUtils.showNetworkError();
        }
    }
}
