/*
 * Switches the home activity's content for the type code picked in TypeSelectDialog: 0 shows the
 * home fragment, 1 the diary, 12 the city view and 2 the month view, and any other value does
 * nothing.
 */
package unnamed;

import com.renvozo.cloudphotos.home.HomeActivity;

public class HomeTypeSelectListener implements TypeSelectListener {
    final HomeActivity activity;

    public HomeTypeSelectListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypeSelected(int type) {
        if (type == 0) {
            this.activity.showHomeFragment();
        } else if (type == 1) {
            HomeActivity.invokeShowDiary(this.activity);
        } else if (type == 12) {
            HomeActivity.invokeShowCity(this.activity);
        } else if (type == 2) {
            HomeActivity.invokeShowMonth(this.activity);
        }

    }
}
