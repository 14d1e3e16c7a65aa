/*
 * Item click handler for an option dialog's list. It dismisses the dialog first and then passes
 * the clicked position to the builder's item-selected listener.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements AdapterView.OnItemClickListener {

    final OptionDialogBuilder dialogBuilder;
    final Dialog dialog;

    DialogItemClickListener(OptionDialogBuilder dialogBuilder, Dialog dialog) {
        this.dialogBuilder = dialogBuilder;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // No null check here, so the builder needs an item-selected listener before any row is
        // clicked.
        dialogBuilder.itemSelectedListener.onItemSelected(position);
    }
}
