/*
 * Adds nothing to Dialog; the builder supplies the theme, the content and the window settings.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * The bottom sheet of options that OptionDialogBuilder makes.
 */
public class OptionDialog extends Dialog {

    public OptionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
