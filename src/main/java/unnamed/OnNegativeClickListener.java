/*
 * Cancel button of the clear-cache dialog: logs the cancel event and closes the dialog without
 * touching the cache.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.setting.SettingActivity;

public class OnNegativeClickListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    public OnNegativeClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventReporter.reportClearCacheCancel();
        dialog.dismiss();
    }
}
