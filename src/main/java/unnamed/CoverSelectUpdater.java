/*
 * Places the cover-select icon just above the lower edge of the displayed image, or above the
 * bottom bar if that is higher. It also sets the icon's image, showing the drawable only when the
 * current media is the group's main media.
 */
package unnamed;

import android.content.res.Resources;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;

import com.renvozo.cloudphotos.R;

class CoverSelectUpdater implements Runnable {

  final MediaPreviewFragment fragment;

  CoverSelectUpdater(MediaPreviewFragment f) {
    fragment = f;
  }

  @Override
  public void run() {
    // The icon is made visible before its height is read, and the computed offset depends on that
    // height.
    fragment.coverSelectIcon.setVisibility(View.VISIBLE);
    int imageHeight = fragment.coverSelectIcon.getHeight();
    // This is the top of the bottom bar inside the photo view. For example, a view height of 1920
    // minus a bar dimension of 150 gives 1770.
    int bottom =
        (int) (fragment.photoView.getHeight() - fragment.getResources()
            .getDimension(R.dimen.mtdiay_bottom_bar_height));
    // The higher of the image's lower edge and the bar top wins. With the numbers above and a
    // displayRect.bottom of 1500, y starts at 1500.
    int y = Math.min((int) fragment.displayRect.bottom, bottom);
    // Subtracts a 3dp gap. At density 3 this is 9 px, so 1500 becomes 1491; an icon 60 px tall
    // then gets a translation of 1431.
    y -= (int) (3 * Resources.getSystem().getDisplayMetrics().density);
    y -= imageHeight;
    ViewCompat.setTranslationY(fragment.coverSelectIcon, y);
    // The icon image shows only when the server has reported a main media id and it equals the
    // current media's id. Otherwise the icon stays visible but has no drawable.
    if (!TextUtils.isEmpty(fragment.mainMediaId) && fragment.currentMedia.getId()
        .equals(fragment.mainMediaId)) {
      fragment.coverSelectIcon.setImageResource(R.drawable.mtdiay_preview_cover_select_icon);
    } else {
      fragment.coverSelectIcon.setImageDrawable(null);
    }
  }
}
