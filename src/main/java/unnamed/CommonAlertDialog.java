/*
 * Dialog subclass that only applies the given theme resource; everything else comes from the
 * platform Dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * The app-styled alert that AlertDialogBuilder makes.
 */
public class CommonAlertDialog extends Dialog {

    public CommonAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
