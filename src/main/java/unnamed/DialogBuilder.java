/*
 * Collects text, button and listener settings through chained setters, then create() assembles the
 * whole view tree by hand inside an EditTextDialog. The layout is a vertical column: the title
 * from AlertDialogBuilder, an optional message, the single-line field, a hairline, then a row of
 * buttons. Button views come from AlertDialogBuilder.button, which gets the dialog and the
 * DialogInterface button constant, so listeners learn which button fired. Setters only store
 * values; nothing is built until create(), and each create() call builds a new dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

/**
 * Builds a dialog that asks for a line of text: a title, an optional message, a text field
 * (prefilled and with a hint when given) and two buttons. The buttons call their listeners and
 * leave closing the dialog to them.
 */
public class DialogBuilder {
    /**
     * Setters resolve resource ids through this context right away and store the resulting text.
     */
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private CharSequence hint;
    /**
     * Prefilled text; null leaves the field empty.
     */
    private String text;
    private CharSequence positiveText;
    private CharSequence negativeText;
    /**
     * Passed to AlertDialogBuilder.button as is, null included.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Drives both back-key cancelling and touch-outside cancelling in create().
     */
    private boolean cancelable = true;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setTitle(int titleId) {
        this.title = context.getText(titleId);
        return this;
    }

    public DialogBuilder setMessage(int messageId) {
        this.message = context.getText(messageId);
        return this;
    }

    public DialogBuilder setHint(int hintId) {
        this.hint = context.getText(hintId);
        return this;
    }

    /** The text the field starts with. */
    public DialogBuilder setInputText(String text) {
        this.text = text;
        return this;
    }

    /**
     * A button appears only once its setter has run; with neither set, the button row stays empty.
     */
    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        this.positiveText = context.getText(textId);
        this.positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        this.negativeText = context.getText(textId);
        this.negativeListener = listener;
        return this;
    }

    public DialogBuilder setOnShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
        return this;
    }

    public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public EditTextDialog create() {
        final EditTextDialog dialog = new EditTextDialog(context, R.style.cloudphotos_updateDialog);
        // Sizes scale with density: at density 3, padding is 60 px and button height is 144 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.cloudphotos_bg_alert_dialog);

        AlertDialogBuilder.addTitle(root, title, padding);
        // TextUtils.isEmpty skips both a null message and an empty one.
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setId(R.id.message);
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            messageView.setTextColor(Color.DKGRAY);
            // Half padding on top and none below, because the field's top margin adds the gap.
            messageView.setPadding(padding, padding / 2, padding, 0);
            root.addView(messageView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        EditText editText = new EditText(context);
        editText.setId(R.id.edit_input);
        editText.setSingleLine(true);
        editText.setHint(hint);
        if (text != null) {
            editText.setText(text);
            // Puts the cursor after the prefilled text.
            editText.setSelection(editText.getText().length());
        }
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.setMargins(padding, padding / 2, padding, padding);
        root.addView(editText, editParams);
        // Stored so callers can read the typed text through getEditText.
        dialog.setEditText(editText);

        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        // A 1 px separator between the field and the buttons.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = (int) (48 * density);
        // Negative is added first, so with both buttons set the order is negative, divider,
        // positive.
        if (negativeText != null) {
            // Width 0 with weight 1 makes the buttons share the row evenly.
            buttons.addView(AlertDialogBuilder.button(context, dialog, R.id.btn_negative, negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE, false), new LinearLayout.LayoutParams(0, buttonHeight, 1));
        }
        if (positiveText != null) {
            // The divider is added only when both buttons exist.
            if (negativeText != null) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.LTGRAY);
                buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView positive = AlertDialogBuilder.button(context, dialog, R.id.btn_positive, positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE, false);
            positive.setTextColor(context.getResources().getColor(R.color.main_purple));
            buttons.addView(positive, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        }
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        // One flag controls both ways of cancelling.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnShowListener(showListener);
        dialog.setOnDismissListener(dismissListener);
        AlertDialogBuilder.dimBehind(dialog);
        return dialog;
    }
}
