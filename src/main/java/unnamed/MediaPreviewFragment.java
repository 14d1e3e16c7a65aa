/*
 * Shows one media item of a feed in a zoomable PhotoView. It picks between a thumbnail, the full
 * file or a large-image path depending on media type and file size, and fetches the original on
 * request. For beautified feeds, a toggle reveals a horizontal thumbnail strip that is paged from
 * the server 20 items at a time; choosing an item makes it current and reloads the image. A
 * cover-select icon marks or unmarks the current item as the group's main media. Helper listener
 * and target classes in the package read and write this fragment's package-private fields and call
 * back into it. Several casts assume the host is a PreviewActivity.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.Feed;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.preview.PreviewActivity;
import uk.co.senab.photoview.PhotoView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPreviewFragment extends Fragment implements View.OnClickListener {

  private ImageView videoIcon;

  private View allPicContainer;

  private TextView showAllButton;

  TextView loadOriginalView;

  RecyclerView thumbnailList;

  /**
   * Set once a page returns fewer than 20 items, or none. It stops further page requests.
   */
  private boolean noMoreMedia;

  /**
   * Set true before each page request, and used to block overlapping requests.
   */
  boolean loading;

  /**
   * While true, showDownloadSize does nothing. It is set when a load starts and when the original
   * has been shown, and cleared once the large thumbnail load is posted.
   */
  boolean thumbnailPending;

  Media currentMedia;
  /**
   * Holds a pending choice from the strip or from removal. When non-null, syncSelection prefers it
   * over currentMedia.
   */
  Media selectedMedia;

  private Feed feed;

  private MediaAdapter thumbnailAdapter;

  List<Media> mediaList = new ArrayList<>();
  /**
   * The next page to request. It starts at 1 and advances only after a full page.
   */
  private int page;

  PhotoView photoView;
  ProgressBar progressBar;

  private int containerBackgroundColor;
  private OnLoadMoreListener adapterCallback = new NetworkRetryTask(this);
  private TokenAwareHandler mediaListCallback = new SyncCallback(this);

  private int type;

  /**
   * Captured from the first bitmap shown. While it is null, updateCoverSelect does nothing.
   */
  RectF displayRect;

  ImageView coverSelectIcon;

  boolean coverSelecting;

  /**
   * The server's main media id for the group. FeedRequestCallback stores "0" after a remove
   * request.
   */
  String mainMediaId;

  private View.OnClickListener thumbnailClickListener = new ThumbnailClickListener(this);

  private String downloadingText;

  private TokenAwareHandler coverSelectCallback = new FeedRequestCallback(this);


  /**
   * keyMedia is optional. Without it, the feed's own media becomes current.
   */
  public static MediaPreviewFragment newInstance(Feed feed, int type, Media keyMedia) {
    MediaPreviewFragment fragment = new MediaPreviewFragment();
    Bundle b = new Bundle();
    b.putParcelable("data", feed);
    b.putInt("type", type);
    if (keyMedia != null) {
      b.putParcelable("keyMedia", keyMedia);
    }
    fragment.setArguments(b);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A keyMedia key that is present but holds null also falls back to the feed's media.
    feed = getArguments().getParcelable("data");
    if (getArguments().containsKey("keyMedia")) {
      currentMedia = getArguments().getParcelable("keyMedia");
      if (currentMedia == null) {
        currentMedia = feed.getMedia();
      }
    } else {
      currentMedia = feed.getMedia();
    }
    type = getArguments().getInt("type");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.cloudphotos_fragment_picture, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    downloadingText = getString(R.string.cloudphotos_downloading);

    // bindViews needs the currentMedia set in onCreate. resetState must run before the first load
    // so displayRect and the list start empty.
    bindViews(view);
    resetState();
    loadCurrentMedia();
    updateBottomBar();
  }

  private void bindViews(View rootView) {
    videoIcon = (ImageView) rootView.findViewById(R.id.icon_video);
    // Type 2 is handled as video. The play icon is clickable unless isIlleagle() is true;
    // otherwise it is hidden.
    if (currentMedia.getType() == 2 && !currentMedia.isIlleagle()) {
      videoIcon.setOnClickListener(this);
    } else {
      videoIcon.setVisibility(View.GONE);
    }
    progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

    loadOriginalView = (TextView) rootView.findViewById(R.id.loadOriginal);
    loadOriginalView.setOnClickListener(this);

    photoView = (PhotoView) rootView.findViewById(R.id.imgToShow);
    photoView.setOnViewTapListener(new PhotoTapListener2(this));

    showAllButton = (TextView) rootView.findViewById(R.id.tvShowAllPic);
    showAllButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mtdiay_preview_show_all_pic_down_icon, 0);
    showAllButton.setOnClickListener(this);

    thumbnailList = (RecyclerView) rootView.findViewById(R.id.rvBeautyPic);

    allPicContainer = rootView.findViewById(R.id.allPicContainer);
    // have beautified photos ?
    if (type == 1 && feed.getIs_beautified() == 1 && feed.getBeautify_count() > 1) {
      showAllButton.setVisibility(View.VISIBLE);
      thumbnailList.setVisibility(View.INVISIBLE);
    } else {
      showAllButton.setVisibility(View.INVISIBLE);
      thumbnailList.setVisibility(View.INVISIBLE);
    }

    coverSelectIcon = (ImageView) rootView.findViewById(R.id.ivCoverSelect);
    coverSelectIcon.setOnClickListener(this);
  }

  void loadImage(String imageUrl) {
    // PreviewImageTarget hides the progress bar again on both success and failure.
    progressBar.setVisibility(View.VISIBLE);

    Glide.with(this)
        .load(imageUrl)
        .asBitmap()
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .into(new PreviewImageTarget(this));
  }

  final void onMediaListLoaded(String content) {
    // Creates the adapter on the first page only, so later pages reuse it.
    setupAdapter();

    try {
      JSONObject object = new JSONObject(content);
      JSONObject responseObj = object.optJSONObject("response");
      // The reply carries the main media id and a JSON array string under response.data.
      mainMediaId = responseObj.optString("main_media_id");
      String data = responseObj.optString("data");

      Type listType = new MediaListTypeToken2(this).getType();
      List<Media> mediaList = GsonHolder.getGson().fromJson(data, listType);

      if (mediaList != null && !mediaList.isEmpty()) {
        int insertIndex = this.mediaList.size();
        int insertCount = mediaList.size();
        // A page size of 20 decides paging. For example, a first page of 20 items moves page from
        // 1 to 2 and inserts range (0, 20). A second page of 8 items sets noMoreMedia and inserts
        // (20, 8).
        if (insertCount < 20) {
          noMoreMedia = true;
        } else {
          thumbnailAdapter.setLoadMoreListener(adapterCallback);
          page++;
        }
        this.mediaList.addAll(mediaList);
        // Selection flags are set before the insert notification so new rows bind with the right
        // state.
        syncSelection();
        thumbnailAdapter.notifyItemRangeInserted(insertIndex, insertCount);

        updateCoverSelect();
      } else {
        noMoreMedia = true;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Runs even when parsing failed.
    updateThumbnailVisibility();
  }

  private void resetState() {
    loading = false;
    noMoreMedia = false;
    page = 1;
    mediaList.clear();
    displayRect = null;
    containerBackgroundColor = getResources().getColor(R.color.bar_back_ground);
  }

  private void loadCurrentMedia() {
    // Skipped when the fragment has no host or is leaving, since views and Glide scope are then
    // unusable.
    if (isInactive()) {
      return;
    }
    thumbnailPending = true;
    String thumbUrl = currentMedia.getThumb().getL();
    loadOriginalView.setVisibility(View.INVISIBLE);
    // Video shows its large thumbnail. A photo shows the full file when it is small enough;
    // otherwise it takes the large-image path.
    if (currentMedia.getType() == 2) {
      loadImage(thumbUrl);
    } else {
      final String fullScreenUrl = currentMedia.getFilename();
      if (isSmallEnough()) {
        loadImage(fullScreenUrl);
      } else {
        // That path goes through UrlStreamFetcher, whose cleanup posts ThumbnailRefreshTask to
        // load the large thumbnail on the main thread.
        loadLargeImage();
      }
    }
  }


  /**
   * True below 150 × 1024 = 153,600 bytes, or when isIlleagle() is true.
   */
  private boolean isSmallEnough() {
    // small than 150K
    return Integer.valueOf(currentMedia.getFile_size()) < (150 * 1024)
        || currentMedia.isIlleagle();
  }

  /**
   * RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory of the
   * original bitmap.
   */
  private void loadOriginal() {
    Glide.with(this)
        .load(currentMedia.getFilename())
        .asBitmap()
        .format(DecodeFormat.PREFER_RGB_565)
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .listener(new DownloadRequestListener(this))
        .into(new OriginalImageTarget(this));
  }

  final boolean isInactive() {
    return getActivity() == null || isDetached() || isRemoving();
  }

  private void loadLargeImage() {
    Glide.with(this)
        .using(new ImageUrlLoaderFactory(this))
        .load(currentMedia.getFilename())
        .asBitmap()
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .into(new ThumbnailTarget2(this));
  }

  private void showDownloadSize() {
    if (thumbnailPending) {
      return;
    }
    // Bytes are converted to megabytes with one decimal. For example, 3,145,728 bytes gives "3.0".
    // The formatting uses the default locale.
    float downloadSize = Long.valueOf(currentMedia.getFile_size()) / (1024 * 1024f);
    String sizeText = String.format("%.1f", downloadSize);
    loadOriginalView.setVisibility(View.VISIBLE);
    loadOriginalView.setText(getString(R.string.mtdiary_preview_download_original, sizeText));
  }

  private boolean checkOriginalSize() {
    int imageWidth = Integer.valueOf(currentMedia.getWidth());
    int imageHeight = Integer.valueOf(currentMedia.getHeight());
    int maxImageSize = getMaxImageSize();
    boolean fitsInMemory;
    // Both sides must fit the limit. Otherwise a toast is shown and false stops the download in
    // onClick.
    if (imageWidth <= maxImageSize && imageHeight <= maxImageSize) {
      fitsInMemory = true;
    } else {
      fitsInMemory = false;
      ToastUtils.showSingleToast(R.string.mtdiay_preview_original_too_large);
    }
    return fitsInMemory;
  }

  private int getMaxImageSize() {
    int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    final int maxImageSizeAboveIcs = 4500;
    final int maxImageSizeUnderKitkat = Math.min(3500, screenHeight * 2);
    // Narrow screens or pre-Lollipop devices get min(3500, 2 × screen height). For example, a
    // 720×1280 screen gives 2560. Other devices get 4500.
    return screenWidth < 1080 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
        ? maxImageSizeUnderKitkat
        : maxImageSizeAboveIcs;
  }

  private void toggleThumbnails() {
    // The button's tag is the expanded flag: null means collapsed. Expanding also asks for data if
    // a page is still due.
    if (showAllButton.getTag() == null) {
      showAllButton.setTag("loadRecyclerView");
      showAllButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mtdiay_preview_show_all_pic_up_icon, 0);
      allPicContainer.setBackgroundColor(containerBackgroundColor);
      showThumbnailsOrLoad();
    } else {
      showAllButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mtdiay_preview_show_all_pic_down_icon, 0);
      showAllButton.setTag(null);
      allPicContainer.setBackgroundColor(Color.TRANSPARENT);
    }
    updateThumbnailVisibility();
    updateCoverSelect();
  }

  private void updateThumbnailVisibility() {
    // The strip is visible only when expanded and holding at least one item.
    if (showAllButton.getTag() == null) {
      thumbnailList.setVisibility(View.INVISIBLE);
    } else if (mediaList.isEmpty()) {
      thumbnailList.setVisibility(View.INVISIBLE);
    } else {
      thumbnailList.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Called when the server reports the current media gone. An empty list or a list left empty
   * closes the preview through the activity. If the current item is not in the list, the last item
   * is selected.
   */
  final void removeCurrentMedia() {
    if (mediaList != null && mediaList.size() >= 1) {
      int index = mediaList.indexOf(currentMedia);
      if (index == -1) {
        int wantedIndex = mediaList.size() - 1;
        selectedMedia = mediaList.get(wantedIndex);
        selectedMedia.setSelected(true);
        selectMedia();
      } else {
        mediaList.remove(index);
        if (mediaList.isEmpty()) {
          PreviewActivity activity = (PreviewActivity) getActivity();
          activity.onDeleteConfirmed();
          return;
        }
        // next index
        int wantedIndex = Math.max(--index, 0);
        selectedMedia = mediaList.get(wantedIndex);
        selectedMedia.setSelected(true);
        selectMedia();
      }
    } else {
      PreviewActivity activity = (PreviewActivity) getActivity();
      activity.onDeleteConfirmed();
    }
  }

  final void updateCoverSelect() {
    if (displayRect == null) {
      return;
    }
    // The icon is shown only while the bar container is visible and the strip is expanded. The
    // placement is posted to the photo view's queue so it runs after the current UI work.
    if (allPicContainer.getVisibility() == View.VISIBLE && showAllButton.getTag() != null) {
      photoView.post(new CoverSelectUpdater(this));
    } else {
      coverSelectIcon.setVisibility(View.INVISIBLE);
    }
  }

  private void showThumbnailsOrLoad() {
    if (NetworkUtils.isNetworkAvailable(getContext())) {
      // Despite its name, hideActivityBars shows the activity's loading dialog before the request.
      if (!loading && !noMoreMedia) {
        hideActivityBars();
        loading = true;
        ApiRequests.getBeautifyMediaGroup(getContext(), feed.getId(), page, mediaListCallback);
      }
    } else {
      // hide thumbnails
      if (allPicContainer.getVisibility() == View.VISIBLE) {
        showAllButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
            R.drawable.mtdiay_preview_show_all_pic_down_icon, 0);
        showAllButton.setTag(null);
        allPicContainer.setBackgroundColor(Color.TRANSPARENT);
      }
    }
  }

  /**
   * Same guard as the first load, but without a loading dialog.
   */
  final void loadNextPage() {
    if (!loading && !noMoreMedia) {
      loading = true;
      ApiRequests.getBeautifyMediaGroup(getContext(), feed.getId(), page, mediaListCallback);
    }
  }

  private void setupAdapter() {
    if (thumbnailList.getAdapter() == null) {
      thumbnailList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
      // The adapter shares this mediaList instance, so addAll plus a notification is enough to
      // show new rows.
      thumbnailAdapter = new MediaAdapter(getContext(), mediaList);
      thumbnailAdapter.setOnItemClickListener(thumbnailClickListener);
      thumbnailList.setAdapter(thumbnailAdapter);
    }
  }

  private void hideActivityBars() {
    PreviewActivity activity = (PreviewActivity) getActivity();
    activity.showLoadingDialog();
  }

  final void dismissActivityLoading() {
    PreviewActivity activity = (PreviewActivity) getActivity();
    if (activity != null && !isDetached()) {
      activity.dismissLoadingDialog();
    }
  }

  final void selectMedia() {
    // currentMedia must change first, because the reload and syncSelection read it.
    currentMedia = selectedMedia;
    refreshCurrent();
    syncSelection();
    thumbnailAdapter.notifyDataSetChanged();
    PreviewActivity activity = (PreviewActivity) getActivity();
    activity.onMediaUpdated(selectedMedia);
  }

  private void refreshCurrent() {
    loadCurrentMedia();
  }

  private void syncSelection() {
    if (mediaList == null || mediaList.isEmpty()) {
      return;
    }
    for (Media media : mediaList) {
      media.setSelected(false);
    }
    // Matches by id rather than by reference. Only the first matching item is marked.
    Media checkMedia = selectedMedia == null ? currentMedia : selectedMedia;
    for (Media media : mediaList) {
      if (media.getId().equals(checkMedia.getId())) {
        media.setSelected(true);
        return;
      }
    }
  }

  private void onCoverSelectClick() {
    if (NetworkUtils.isNetworkAvailable(getContext())) {
      hideActivityBars();
      // If the current item already is the main media, a remove request is sent; otherwise a set
      // request. coverSelecting is set first so the reply knows which request it answers.
      if (!TextUtils.isEmpty(mainMediaId) && mainMediaId.equals(
          currentMedia.getId())) {
        coverSelecting = false;
        ApiRequests.removeMainBeautify(getContext(), feed.getId(), coverSelectCallback);
      } else {
        coverSelecting = true;
        ApiRequests.setMainBeautify(getContext(), feed.getId(), currentMedia.getId(),
            coverSelectCallback);
      }
    }
  }

  public void updateBottomBar() {
    if (getActivity() instanceof PreviewActivity) {
      // Hidden bars collapse the container and may show the download-size prompt. Visible bars
      // show the container and hide that prompt.
      if (!((PreviewActivity) getActivity()).isBarsVisible()) {
        allPicContainer.setVisibility(View.INVISIBLE);
        showDownloadSize();
      } else {
        allPicContainer.setVisibility(View.VISIBLE);
        if (loadOriginalView.getVisibility() == View.VISIBLE) {
          loadOriginalView.setVisibility(View.INVISIBLE);
        }
      }
      updateCoverSelect();
    }
  }

  public Media getMedia() {
    return currentMedia;
  }

  public boolean isDataLoading() {
    return loading;
  }

  /**
   * Acts only while the strip is visible and holds more than one item. It returns true when it
   * moved the selection to another item.
   */
  public boolean removeMediaIfMultiple() {
    boolean pendingDelete = false;
    if (thumbnailList.getVisibility() == View.VISIBLE) {
      if (mediaList != null && mediaList.size() > 1) {
        int index = mediaList.indexOf(currentMedia);
        if (index == -1) {
          int wantedIndex = mediaList.size() - 1;
          selectedMedia = mediaList.get(wantedIndex);
          selectedMedia.setSelected(true);
          selectMedia();
          pendingDelete = true;
        } else {
          mediaList.remove(index);
          pendingDelete = true;
          index = Math.max(--index, 0);
          selectedMedia = mediaList.get(index);
          selectedMedia.setSelected(true);
          selectMedia();
        }
      }
    }
    return pendingDelete;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.loadOriginal) {
      // A label equal to downloadingText means a download is already running. checkOriginalSize
      // comes last, so its toast appears only when the other checks pass.
      if (NetworkUtils.isNetworkAvailable(getContext())
          && currentMedia != null && currentMedia.getType() != 2
          // download pending
          && !loadOriginalView.getText().toString().equals(downloadingText)
          && checkOriginalSize()) {
        loadOriginal();
        loadOriginalView.setText(downloadingText);
      }
    } else if (id == R.id.icon_video) {
      CloudPhotoUtils.playVideo(getContext(), currentMedia);
    } else if (id == R.id.tvShowAllPic) {
      toggleThumbnails();
    } else if (id == R.id.ivCoverSelect) {
      onCoverSelectClick();
    }
  }
}
