/*
 * Dialog subclass that holds the text field DialogBuilder places in its layout, so callers can
 * read the input.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

/**
 * The dialog with a text field that DialogBuilder makes.
 */
public class EditTextDialog extends Dialog {
    private EditText editText;

    public EditTextDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Package-private; DialogBuilder.create() assigns it, and getEditText returns null before
     * that.
     */
    void setEditText(EditText editText) {
        this.editText = editText;
    }

    public EditText getEditText() {
        return editText;
    }
}
