/*
 * Opens the activity's people dialog on click, ignoring taps that ClickThrottle reports as too
 * quick.
 */
package unnamed;

import android.view.View;

import com.renvozo.cloudphotos.home.category.CategoryDetailActivity;

public class CategoryRetryClickListener implements View.OnClickListener {
    final CategoryDetailActivity activity;

    public CategoryRetryClickListener(CategoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        CategoryDetailActivity.invokeShowPeopleDialog(activity);
    }
}
