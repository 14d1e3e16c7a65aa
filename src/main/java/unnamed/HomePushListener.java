/*
 * Push listener for the home screen. An on/off message sets the activity's mode from the comment's
 * open flag. A push message is stored on the activity and, if the activity is resumed, triggers
 * the pending-upload check.
 */
package unnamed;

import com.renvozo.cloudphotos.home.HomeActivity;
import com.renvozo.push.bean.OnOffBean;
import com.renvozo.push.bean.PushBean;

public class HomePushListener extends AbstractPushListener {
    final HomeActivity activity;

    public HomePushListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOnOff(OnOffBean bean) {
        HomeActivity.setMode(this.activity, bean.comment.open);
    }

    @Override
    public void onPush(PushBean bean) {
        if (ServerConfig.debugEnabled) {
            ;
        }

        if (bean != null) {
            // Stored even when the activity is not resumed; only the immediate check depends on
            // the resumed state.
            HomeActivity.setPushBean(activity, bean);
            if (HomeActivity.isResumed(this.activity)) {
                HomeActivity.invokeCheckPendingUpload(this.activity);
            }
        }

    }
}
