/*
 * Collects items, texts and listeners through chained setters and assembles the dialog only in
 * create(), so setters called later do not change a dialog already made. create() builds the views
 * in code: a white list fed by DialogItemAdapter, then an optional cancel row, then window
 * settings that pin the dialog to the bottom at full width over a dimmed background. The item and
 * button click listeners are given the builder itself and read its package-private listener
 * fields.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

/**
 * Builds a bottom sheet: a list of items and a cancel button below it. Tapping an item dismisses
 * the sheet and reports the item's index; the cancel button calls its listener and dismisses;
 * back runs the cancel listener.
 */
public class OptionDialogBuilder {
    private final Context context;
    /**
     * Empty by default, so create() still works without setItems and shows an empty list.
     */
    private String[] items = new String[0];
    private CharSequence negativeText;
    private boolean cancelable = true;
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * Package-private so the adapter and click-listener classes that receive this builder can read
     * them.
     */
    AvatarChoiceListener itemSelectedListener;
    DialogInterface.OnClickListener negativeListener;

    public OptionDialogBuilder(Context context) {
        this.context = context;
    }

    public OptionDialogBuilder setItems(String[] items) {
        this.items = items;
        return this;
    }

    public OptionDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        // The text is resolved from the resource here, when the setter is called, not in create().
        this.negativeText = context.getText(textId);
        this.negativeListener = listener;
        return this;
    }

    public OptionDialogBuilder setOnItemClickListener(AvatarChoiceListener listener) {
        this.itemSelectedListener = listener;
        return this;
    }

    public OptionDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public OptionDialogBuilder setCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public OptionDialog create() {
        OptionDialog dialog = new OptionDialog(context, R.style.cloudphotos_updateDialog);
        float density = context.getResources().getDisplayMetrics().density;
        // 48dp converted to pixels and used only for the cancel row; for example, density 2 gives
        // 96 px.
        int rowHeight = (int) (48 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xffeeeeee);

        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(null);
        listView.setAdapter(new DialogItemAdapter(this, items));
        listView.setOnItemClickListener(new DialogItemClickListener(this, dialog));
        content.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The cancel row exists only after setNegativeButton has been called.
        if (negativeText != null) {
            TextView cancelView = new TextView(context);
            cancelView.setText(negativeText);
            cancelView.setGravity(Gravity.CENTER);
            cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            cancelView.setTextColor(Color.DKGRAY);
            cancelView.setBackgroundColor(Color.WHITE);
            cancelView.setOnClickListener(new DialogButtonClickListener(this, dialog));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
            // A 6dp gap lets the grey container show through as a separator above the cancel row.
            params.topMargin = (int) (6 * density);
            content.addView(cancelView, params);
        }

        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        // One flag covers both the back key and touches outside the dialog. The cancel listener
        // runs only when the dialog is cancelled; a plain dismiss() does not call it.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnCancelListener(cancelListener);

        Window window = dialog.getWindow();
        // Clears the window background so that only the content's own colours show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MtdiayBottomDialogAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }
}
