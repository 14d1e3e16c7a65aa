/*
 * Base list adapter that owns a lazily built, non-cancelable progress dialog and the selection
 * helper used by subclasses. showTimedDialog shows the dialog, sets dialogShowing and schedules a
 * DismissDialogTask on a new Timer thread after defaultDialogDelay milliseconds; that task hides
 * the dialog, clears the flag and runs the optional callback. showDialogDelayed shows the same
 * dialog and hides it after the given delay, without touching the flag or a callback. Every
 * notifyDataSetChanged passes -1 to the selection helper before the list redraws.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import com.renvozo.cloudphotos.base.CpBaseDialogActivity;

import java.util.Timer;

public abstract class DialogAdapterBase extends BaseAdapter
        implements ItemSelectable, ItemSwipeable {

    /**
     * Read once from the activity's dialogDelay when this class is initialized.
     */
    protected static int defaultDialogDelay = CpBaseDialogActivity.dialogDelay;
    protected ItemAdapterWrapper selectionHelper = new ItemAdapterWrapper(this);
    private UpdateDialog progressDialog = null;
    /**
     * Set only by showTimedDialog and cleared only by DismissDialogTask, so showDialogDelayed
     * leaves it unchanged.
     */
    boolean dialogShowing = false;

    protected void showTimedDialog(DialogCallback callback) {
        dialogShowing = true;
        showProgressDialog();
        new Timer("dialog").schedule(new DismissDialogTask(this, callback), defaultDialogDelay);
    }

    protected void showDialogDelayed(int delay) {
        showProgressDialog();
        new Timer("dialog").schedule(new HideDialogTask(this), delay);
    }

    public void updateSelection(int position) {
        selectionHelper.updateSelection(position);
    }

    public boolean isSelected(int position) {
        return selectionHelper.isSelected(position);
    }

    /**
     * Supplies the context used to build the progress dialog and to check the network.
     */
    protected abstract Context getDialogContext();

    protected void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialogBuilder(getDialogContext())
                    .withCancelable(false)
                    .withCanceledOnTouchOutside(false)
                    .build();
        }
        // The dialog is built at most once and reused; show is skipped if it is already visible.
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    protected void hideDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    protected void showDefaultDialog() {
        showTimedDialog(null);
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }

    @Override
    public void notifyDataSetChanged() {
        selectionHelper.setPosition(-1);
        super.notifyDataSetChanged();
    }

    /**
     * Returns the network state unchanged; the error toast appears only when it is false.
     */
    protected boolean checkNetworkWithToast() {
        boolean result = NetworkUtil.isNetworkAvailable(getDialogContext());
        if (!result) {
            ToastUtils.showNetworkError();
        }
        return result;
    }
}
