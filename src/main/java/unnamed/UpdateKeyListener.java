/*
 * Closes a forced update dialog and its activity when back is pressed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

final class UpdateKeyListener implements DialogInterface.OnKeyListener{ //拦截返回键

    final Context context;

    UpdateKeyListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // context must be a FragmentActivity or the cast throws.
            dialogInterface.dismiss();
            ((FragmentActivity) context).finish();
        }
        // Returning true consumes every key, not only back.
        return true;
    }
}
