/*
 * Confirm button of the clear-cache dialog: logs the confirm event, then asks the settings screen
 * to clear the cache right away.
 */
package unnamed;

import android.content.DialogInterface;

import com.renvozo.cloudphotos.setting.SettingActivity;

public class OnPositiveClickListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    public OnPositiveClickListener(SettingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventReporter.reportClearCacheConfirm();
        SettingActivity.clearCacheNow(activity);
    }
}
