/*
 * Click handler for strip rows. It turns the tapped row into the fragment's selected media and
 * switches to it.
 */
package unnamed;

import android.view.View;

class ThumbnailClickListener implements View.OnClickListener {

  final MediaPreviewFragment fragment;

  ThumbnailClickListener(MediaPreviewFragment f) {
    fragment = f;
  }

  @Override
  public void onClick(View v) {
    // Ignores taps that come within the throttle window of the previous one.
    if (ClickThrottle.isFastClick(500)) {
      return;
    }
    int childPosition = fragment.thumbnailList.getChildAdapterPosition(v);
    // -1 is RecyclerView's no-position value, which a detached row can return.
    if (childPosition == -1 || childPosition >= fragment.mediaList.size()) {
      return;
    }

    fragment.selectedMedia = fragment.mediaList.get(childPosition);
    // Tapping the row that is already selected does nothing.
    if (!fragment.selectedMedia.isSelected()) {
      fragment.selectMedia();
    }
  }
}
