/*
 * Dismiss listener that calls the owning BaseFragment's dismissProgressDialog. BaseFragment
 * attaches it to its progress dialog.
 */
package unnamed;

import android.content.DialogInterface;

class ProgressDismissListener implements DialogInterface.OnDismissListener{

    final BaseFragment fragment;

    ProgressDismissListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.dismissProgressDialog();
    }
}
