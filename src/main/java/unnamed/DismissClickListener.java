package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.app.account.activity.LoginActivity;

/**
 * Dialog button handler that only closes the dialog it was pressed on; the activity is stored but
 * not used here.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    DismissClickListener() {
        this.activity = null;
    }

    public DismissClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
