/*
 * A Dialog that takes an explicit theme resource and adds no behaviour of its own.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * The loading dialog that ProgressDialogBuilder makes.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
