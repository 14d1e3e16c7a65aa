/*
 * Click handler for the video icon that starts playback through its fragment's playVideo.
 */
package unnamed;

import android.view.View;

class PlayVideoClickListener implements View.OnClickListener {

    final MediaPreviewFragment2 fragment;

    PlayVideoClickListener(MediaPreviewFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.playVideo();
    }
}
