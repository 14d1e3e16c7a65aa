/*
 * Builds a dialog in code with one call to build after the setters: selectable link text, a thin
 * rule, then a row with close and copy buttons. Every way of closing passes through dismiss, so
 * the single dismiss listener reports exactly one result per dialog, read from the copied flag.
 */
package unnamed;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

/**
 * Builds the dialog that shows a generated share link, with a "copy link" action (to the
 * clipboard, with a toast) and a close action. When it closes, the callback, if any, gets 1 when
 * the link was copied and 0 otherwise.
 */
public class ShareLinkDialogBuilder {
    private final Context context;
    /**
     * The link is read at build time for the text view and again at click time for the clipboard,
     * so it must be set before build.
     */
    private String link;
    private IntResultCallback callback;
    private boolean cancelable = true;
    private boolean copied;

    public ShareLinkDialogBuilder(Context context) {
        this.context = context;
    }

    public ShareLinkDialogBuilder setLink(String link) {
        this.link = link;
        return this;
    }

    public ShareLinkDialogBuilder setCallback(IntResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public ShareLinkDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public Dialog build() {
        final Dialog dialog = new Dialog(context, R.style.cloudphotos_updateDialog);
        // Sizes are given in dp and converted with the display density; at density 2.0 the 20 dp
        // padding becomes 40 px and the 48 dp button height becomes 96 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.cloudphotos_bg_alert_dialog);

        TextView linkView = new TextView(context);
        linkView.setId(R.id.tvShareLink);
        linkView.setText(link);
        linkView.setTextIsSelectable(true);
        linkView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        linkView.setTextColor(Color.DKGRAY);
        linkView.setGravity(Gravity.CENTER);
        linkView.setPadding(padding, padding, padding, padding);
        root.addView(linkView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        // A one-pixel-high, full-width view draws the separator between the link and the buttons.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = (int) (48 * density);

        TextView closeView = button(R.string.cloudphotos_cancel);
        closeView.setTextColor(Color.DKGRAY);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Width 0 with weight 1 on both buttons splits the row equally between them after the 1 px
        // divider.
        buttons.addView(closeView, new LinearLayout.LayoutParams(0, buttonHeight, 1));

        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView copyView = button(R.string.mtdiary_share_copy_link);
        copyView.setId(R.id.tvCopyLink);
        copyView.setTextColor(context.getResources().getColor(R.color.main_purple));
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is "link"; the copied text is the link field as it stands at
                // click time.
                clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
                // Set before dismiss so that the dismiss listener, which runs as a result of
                // dismiss, already sees true.
                copied = true;
                ToastUtils.showShortToast(context.getString(R.string.mtdiary_share_link_copied));
                dialog.dismiss();
            }
        });
        buttons.addView(copyView, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        // One flag governs both back-key cancel and outside-touch cancel; either one still
        // dismisses, so the callback is still called.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (callback != null) {
                    callback.onResult(copied ? 1 : 0);
                }
            }
        });
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window takes four fifths of the screen width, for example 864 px on a 1080 px wide
        // screen; the multiplication comes before the integer division.
        lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        lp.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(lp);
        // FLAG_DIM_BEHIND is what makes dimAmount 0.5 take effect, darkening the screen behind the
        // dialog by half.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    /**
     * Shared look for both buttons, with centered 16 sp text; callers add the color, id and click
     * handling.
     */
    private TextView button(int textId) {
        TextView button = new TextView(context);
        button.setText(textId);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return button;
    }
}
