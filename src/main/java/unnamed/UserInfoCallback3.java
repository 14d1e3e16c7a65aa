/*
 * Handles the user-info reply for HomeActivity. Unless the myself fragment is showing, it parses
 * the response as a User and shows the red icon when the name was auto-assigned or no avatar is
 * set. Errors are ignored.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.renvozo.cloudphotos.app.account.bean.User;
import com.renvozo.cloudphotos.home.HomeActivity;

public class UserInfoCallback3 extends TokenAwareHandler {
    final HomeActivity activity;

    public UserInfoCallback3(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String response) {
    }

    @Override
    public void onData(int code, String response) {
        if (this.activity.currentFragment != HomeActivity.getMyselfFragment(this.activity)) {
            User user = HomeActivity.getGson(this.activity).fromJson(response, User.class);
            // Either condition is enough on its own; for example, a custom name with an empty
            // avatar still shows the icon.
            if (user.getIs_auto_name() == 1 || TextUtils.isEmpty(user.getAvatar())) {
                HomeActivity.getRedIcon(this.activity).setVisibility(View.VISIBLE);
            }
        }

    }
}
