/*
 * Handles the update check reply on the settings screen. A good reply is parsed by UpdateManager,
 * which may show an update dialog; the version info is then refreshed, and a latest-version toast
 * appears when no upgrade is available.
 */
package unnamed;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.setting.SettingActivity;

public class UpdateCheckCallback extends TokenAwareHandler {

    final SettingActivity activity;

    public UpdateCheckCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int token, String errorMsg) {
        activity.dismissLoadingDialog();
        ToastUtils.showLoadFail();
    }

    @Override
    public void onData(int token, String responseJson) {
        if (ResponseUtils.checkResponse(responseJson, false)) {
            UpdateManager.parseUpdateResponse(responseJson);
            UpdateManager.showUpdateDialog(SettingActivity.getHostContext(activity), true, false);

            SettingActivity.refreshVersionInfo(activity);
            if (!UpdateManager.canUpgrade()) {
                ToastUtils.showShortToast(R.string.cloudphotos_setting_is_latest_version);
            }
        }
        // Runs after every reply, including one that fails checkResponse, so the loading dialog
        // always closes.
        activity.dismissLoadingDialog();
    }
}
