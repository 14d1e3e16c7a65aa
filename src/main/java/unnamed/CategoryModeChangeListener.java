/*
 * Switches a CategoryDetailActivity between modes 1, 2 and 3, each setting a title and a category
 * filter. It then clears the shown photos and reloads when a network is available.
 */
package unnamed;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.home.category.CategoryDetailActivity;

public class CategoryModeChangeListener implements OnModeChangedListener {
    final CategoryDetailActivity activity;

    public CategoryModeChangeListener(CategoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModeChanged(int mode) {
        // Selecting the current mode again is ignored, which avoids clearing and reloading the
        // same photos.
        if (CategoryDetailActivity.getPageIndex(activity) == mode) {
            return;
        }

        CategoryDetailActivity.setPageIndex(activity, mode);
        switch (mode) {
            case 1:
                activity.titleView.setText(R.string.mtdiay_cetegory_all_people);
                // Mode 1 sets the category to null, meaning no sub-tag filter.
                CategoryDetailActivity.setCategory(activity, null);
                break;
            case 2:
                activity.titleView.setText(R.string.mtdiay_category_single_people);
                CategoryDetailActivity.setCategory(activity, String.valueOf(CategoryDetailActivity.getSubTagOne(activity)));
                break;
            case 3:
                activity.titleView.setText(R.string.mtdiay_category_multiple_people);
                CategoryDetailActivity.setCategory(activity, String.valueOf(CategoryDetailActivity.getSubTagTwo(activity)));
                break;
        }

        // An unknown mode leaves the title unchanged, so albumName keeps its old value, while the
        // page index is still stored and the list below is still cleared.
        activity.albumName = activity.titleView.getText().toString();
        // Clearing before the request means the old mode's photos disappear even when offline.
        activity.photoItems.clear();
        activity.adapter.notifyDataSetChanged();
        if (NetworkUtils.isNetworkAvailable(activity.hostContext)) {
            // 网络连接正常
            activity.scheduleRefresh();
            activity.reloadAlbum();
        } else {
            // When offline, the empty view is shown because the list has just been emptied.
            activity.setEmptyViewVisible(true);
        }

    }
}
