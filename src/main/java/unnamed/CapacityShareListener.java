/*
 * Relays share-platform callbacks to a capacity task screen, driving its loading dialog and
 * loading flag. On code -1001 from Facebook, onStatus shows the dialog and sets the flag. A later
 * -1011 from Facebook while the flag is set clears it and asks the activity to handle task type 1,
 * which is the same handling a successful share (code 0) gets. Each other code hides the dialog,
 * and most of them also clear the flag.
 */
package unnamed;

import com.renvozo.cloudphotos.setting.capacity.CapacityTaskActivity;
import com.renvozo.libmtsns.Facebook.PlatformFacebookSSOShare;
import com.renvozo.libmtsns.framwork.i.Platform;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

public class CapacityShareListener extends PlatformActionListener {
    /**
     * Every callback acts on this activity through CapacityTaskActivity's static helpers, which
     * take it as their first argument.
     */
    final CapacityTaskActivity activity;

    public CapacityShareListener(CapacityTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionProgress(Platform platform, int i, int i1) {

    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Cancelling only hides the dialog and leaves the loading flag as it was.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onStatus(Platform platform, int i, ResultMsg resultMsg, Object... objects) {
        switch (resultMsg.getResultCode()) {
            case -1011: {
                // Facebook 授权后回来时继续完成任务
                if (platform instanceof PlatformFacebookSSOShare && CapacityTaskActivity.isLoading(activity)) {
                    // The flag is cleared before handling the task, so a repeated -1011 does not
                    // run the task a second time.
                    CapacityTaskActivity.setLoading(activity, false);
                    CapacityTaskActivity.handleTaskOf(activity, 1);
                    break;
                }
                // A non-Facebook platform, or a -1011 with no pending load, hides the dialog but
                // leaves the flag untouched.
                activity.dismissLoadingDialog();
                break;
            }
            case -1008: {
                activity.dismissLoadingDialog();
                CapacityTaskActivity.setLoading(activity, false);
                break;
            }
            // 客户端没有安装
            case -1006: {
                ToastUtils.showNotInstalled(activity, platform);
                activity.dismissLoadingDialog();
                CapacityTaskActivity.setLoading(activity, false);
                break;
            }
            case -1001: {
                // Facebook keeps the dialog up and marks the load as pending so that a later -1011
                // can resume the task; other platforms end it here.
                if (platform instanceof PlatformFacebookSSOShare) {
                    activity.showLoadingDialog();
                    CapacityTaskActivity.setLoading(activity, true);
                } else {
                    activity.dismissLoadingDialog();
                    CapacityTaskActivity.setLoading(activity, false);
                }
                break;
            }
            // 分享成功
            case 0: {
                // Success does not hide the dialog in this branch; it hands task 1 to the activity
                // and then clears the flag.
                CapacityTaskActivity.handleTaskOf(activity, 1);
                CapacityTaskActivity.setLoading(activity, false);
                break;
            }
            default:
                activity.dismissLoadingDialog();
                CapacityTaskActivity.setLoading(activity, false);
                break;
        }
    }
}
