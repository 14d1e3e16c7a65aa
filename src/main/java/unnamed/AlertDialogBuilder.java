/*
 * Collects a dialog's title, message, button texts, listeners and cancel flags through chained
 * setters, then create() turns them into a CommonAlertDialog in one pass. The dialog is a vertical
 * layout holding an optional title, the message, a one-pixel rule and a horizontal button row.
 * Nothing is built until create() runs, so the setters may be called in any order and the last
 * call for a field wins. The three static helpers build the title, size and dim the window, and
 * make bar buttons. They read no builder state and are package-private, so other classes in the
 * package can call them directly.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

/**
 * Builds the app-styled alert: an optional title, a message and up to two buttons (negative on the
 * left, positive on the right). A button calls its listener with the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, then the dialog closes.
 */
public class AlertDialogBuilder {
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * Both default to true, so the dialog closes on back and on an outside touch unless the caller
     * turns these off.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * When true, the negative button and its divider are left out even if negative text was set.
     */
    private boolean singleButton;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * getText keeps any styling in the string resource, while the button setters use getString and
     * take plain text.
     */
    public AlertDialogBuilder setTitle(int titleId) {
        this.title = context.getText(titleId);
        return this;
    }

    public AlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setMessage(int messageId) {
        this.message = context.getText(messageId);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getString(textId), listener);
    }

    public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getString(textId), listener);
    }

    public AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /** Shows only the positive button. */
    public AlertDialogBuilder setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
        return this;
    }

    /**
     * Each call builds a new dialog and new views from the current fields, so one builder can make
     * several dialogs.
     */
    public CommonAlertDialog create() {
        final CommonAlertDialog dialog = new CommonAlertDialog(context, R.style.cloudphotos_updateDialog);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp in pixels, truncated: at density 2.0 this is 40 px, and at 1.5 it is 30 px. The
        // message gets it on all sides; the title gets it on all sides but the bottom.
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setId(R.id.ll_dialog_alert);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.cloudphotos_bg_alert_dialog);

        // Runs before the message is added, so a title sits on top; with no title, the message's
        // top padding is the only space above it.
        addTitle(root, title, padding);

        TextView messageView = new TextView(context);
        messageView.setId(R.id.message);
        messageView.setText(message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(padding, padding, padding, padding);
        root.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setId(R.id.button_divide_1);
        line.setBackgroundColor(Color.LTGRAY);
        // The rule is 1 px high and is not scaled by density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // 48 dp, e.g. 144 px at density 3.0. Both buttons use width 0 with weight 1, so two
        // buttons split the row evenly and a single button fills it.
        int buttonHeight = (int) (48 * density);
        // The negative button is added first so it lands on the left. The divider goes in only
        // when a positive button will follow it.
        if (negativeText != null && !singleButton) {
            buttons.addView(button(context, dialog, R.id.btn_negative, negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE, true), new LinearLayout.LayoutParams(0, buttonHeight, 1));
            if (positiveText != null) {
                View divider = new View(context);
                divider.setId(R.id.button_divide_2);
                divider.setBackgroundColor(Color.LTGRAY);
                buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // With neither text set, the row has no children and, being wrap_content, takes no height,
        // leaving the rule as the last visible line.
        if (positiveText != null) {
            TextView positive = button(context, dialog, R.id.btn_positive, positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE, true);
            // Only the positive button gets the accent color; the negative one keeps the dark gray
            // set in button().
            positive.setTextColor(context.getResources().getColor(R.color.main_purple));
            buttons.addView(positive, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        }
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dimBehind(dialog);
        return dialog;
    }

    /** The title line on top of the app's dialogs, when there is a title. */
    static void addTitle(LinearLayout root, CharSequence title, int padding) {
        // A null or zero-length title adds no view.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(root.getContext());
            titleView.setId(R.id.title);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            // No bottom padding: the message below has its own top padding, so the gap is not
            // doubled.
            titleView.setPadding(padding, padding, padding, 0);
            root.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** The app's dialogs take four fifths of the screen's width and dim what is behind them. */
    static void dimBehind(Dialog dialog) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Integer math, multiplying before dividing: a 1080 px wide screen gives 864 px.
        lp.width = dialog.getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        // Half-strength dim; FLAG_DIM_BEHIND, added below, is what makes dimAmount take effect.
        lp.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /** A button of the bar; it calls its listener, then closes the dialog if dismiss is set. */
    static TextView button(Context context, final Dialog dialog, int id, CharSequence text,
            final DialogInterface.OnClickListener listener, final int which, final boolean dismiss) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.DKGRAY);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the button then only closes the dialog.
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                // The listener runs first, so it sees the dialog still showing. create() always
                // passes true.
                if (dismiss) {
                    dialog.dismiss();
                }
            }
        });
        return button;
    }
}
