/*
 * Timer task that ends a timed progress dialog: it hides the dialog, clears the adapter's showing
 * flag, then runs the callback if one was given.
 */
package unnamed;

import java.util.TimerTask;

class DismissDialogTask extends TimerTask {
    final DialogAdapterBase adapter;
    final DialogCallback callback;

    DismissDialogTask(DialogAdapterBase a, DialogCallback c) {
        super();
        adapter = a;
        callback = c;
    }

    @Override
    public void run() {
        adapter.hideDialog();
        adapter.dialogShowing = false;
        if (callback != null) {
            // 用于执行对话框结束时的普通callback
            callback.onDialogDismissed();
        }
    }
}
