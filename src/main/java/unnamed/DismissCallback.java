/*
 * Callback that ProgressDialogFragment calls from onDismiss with the dismissed dialog.
 */
package unnamed;

import android.content.DialogInterface;

public interface DismissCallback {
    void onDialogDismissed(DialogInterface dialog);
}
