/*
 * Positive-button handler for the dialog RegisterResponseCallback shows: it starts login on that
 * callback's activity with true, whichever dialog or button fired.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.app.account.activity.RegisterActivity;

class RegisterDialogClickListener implements DialogInterface.OnClickListener {

    final RegisterResponseCallback callback;

    RegisterDialogClickListener(RegisterResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RegisterActivity.startLogin(callback.activity, true);
    }

}
