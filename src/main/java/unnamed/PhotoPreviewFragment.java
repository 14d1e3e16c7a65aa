/*
 * Shows one media item with a filter applied. It reads the media, filter id and alpha from its
 * arguments and finishes the activity for type-2 media. Otherwise it loads the full file or its
 * large thumbnail through Glide, depending on the file size. ContrastBitmapTarget fills
 * originalBitmap and filteredBitmap, ContrastLayoutRunnable positions the contrast button, and
 * ContrastTouchListener swaps the bitmaps while the button is held. These helpers read and write
 * the package-private fields directly, so they all share this fragment's state.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.Media;
import uk.co.senab.photoview.PhotoView;

public class PhotoPreviewFragment extends Fragment implements View.OnClickListener {

    Media media;
    int filterId;
    float alpha;

    PhotoView photoView;
    ProgressBar progressBar;
    TextView contrastView;
    /**
     * Stays 0 until ContrastLayoutRunnable caches the photo view's measured width.
     */
    int photoViewWidth;
    Bitmap originalBitmap;
    Bitmap filteredBitmap;

    /**
     * -1 means no pointer has been recorded yet.
     */
    int activePointer = -1;
    /**
     * Built when the fragment is constructed and attached to the contrast button in initViews.
     */
    private View.OnTouchListener touchListener = new ContrastTouchListener(this);

    public static PhotoPreviewFragment newInstance(Media media, int filterId, float alpha) {
        PhotoPreviewFragment fragment = new PhotoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", media);
        bundle.putInt("filterId", filterId);
        bundle.putFloat("alpha", alpha);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadImage() {
        if (media.getType() == 2) {
            // 视频类型直接结束页面
            getActivity().finish();
        } else {
            String thumbUrl = media.getThumb().getL();
            String mediaUrl = media.getFilename();

            // Files under 150*1024 = 153600 bytes load the original file, so a 100000-byte file
            // loads in full and a 200000-byte file loads the thumbnail.
            if (isSmallFile()) {
                loadImageFromUrl(mediaUrl);
            } else {
                loadImageFromUrl(thumbUrl);
            }
        }
    }

    private void initViews(View rootView) {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        contrastView = (TextView) rootView.findViewById(R.id.tvContrast);
        contrastView.setOnClickListener(this);

        photoView = (PhotoView) rootView.findViewById(R.id.ivFilterImg);
        photoView.setOnViewTapListener(new PhotoTapListener3(this));
        contrastView.setOnTouchListener(touchListener);
    }

    /**
     * Also reached again from ContrastImageLoadListener when a load fails. The progress bar shown
     * here is hidden by that listener once a bitmap arrives.
     */
    void loadImageFromUrl(String url) {
        progressBar.setVisibility(View.VISIBLE);
        // SOURCE caches the downloaded original on disk. The bitmap goes to ContrastBitmapTarget,
        // which stores it in this fragment.
        Glide.with(this)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.cloudphotos_pic_loading_big)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new ContrastImageLoadListener(this, url))
                .into(new ContrastBitmapTarget(this));
    }

    private boolean isSmallFile() {
        return Integer.valueOf(media.getFile_size()) < 150 * 1024;
    }

    /**
     * Skipped when filterId is -1 or no bitmap has loaded yet. Posting to photoView runs the
     * layout step after the view is measured.
     */
    final void updateContrastPosition() {
        if (filterId != -1 && originalBitmap != null) {
            photoView.post(new ContrastLayoutRunnable(this));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvContrast) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        media = getArguments().getParcelable("data");
        // Arguments without media fail fast, so the fragment must be created through newInstance.
        if (media == null) {
            throw new RuntimeException("File not_null");
        }
        // getInt and getFloat return 0 when a key is missing.
        filterId = getArguments().getInt("filterId");
        alpha = getArguments().getFloat("alpha");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mtdiay_beauty_preview_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views must exist first, since loadImageFromUrl shows progressBar and the Glide
        // target writes to photoView.
        initViews(view);
        loadImage();
    }
}
