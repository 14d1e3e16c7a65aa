package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Caches one dialog row's text and divider views so DialogItemAdapter can reuse rows.
 */
public class DialogItemViewHolder {
    public TextView textView;
    public View lineView;

    final OptionDialogBuilder builder;

    public DialogItemViewHolder(OptionDialogBuilder builder) {
        this.builder = builder;
    }
}
