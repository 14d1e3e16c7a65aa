/*
 * Shows a full-screen share sheet of platform targets for either one media item or a joined string
 * of media ids, and runs the share the user picks. The constructor inflates the layout, builds the
 * target list and wires the grid, cancel button and backdrop to small listener classes that call
 * back into this dialog's package-visible fields and methods. A tap on the link entry asks the
 * server for a link and shows it in a link dialog. Other taps share the thumbnail bitmap for one
 * media item, or a server link for several ids. The loading dialog is shown before each async step
 * and dismissed by whichever callback ends it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.bean.Media;

import java.util.List;

public class ShareDialog3 extends PopupWindow {

    String shareUrl;
    private GridView gridView;
    /**
     * Targets in display order; a grid position indexes straight into this list, and both builders
     * always put the link entry last.
     */
    List<ShareTarget> shareTargets;
    /**
     * Told the tapped index for every target except the link entry; may be null.
     */
    IntResultCallback callback;

    private RelativeLayout container;
    private ShareItemAdapter adapter;
    private Button cancelButton;
    private String thumbUrl;
    private ShareResultListener shareInfo;
    CpBaseActivity activity;
    ShareHelper2 shareHelper;
    private Media media;
    private String mediaId;
    /**
     * True when no single media was given, so the share covers the joined ids; it picks the
     * link-style or one-picture event in trackShareClick.
     */
    private boolean multiPhoto;
    String defaultTitle;

    public ShareDialog3(CpBaseActivity activity, Media media, String photoIds, String shareTitle,
            IntResultCallback callback) {
        super(activity);

        this.activity = activity;
        this.callback = callback;
        shareHelper = new ShareHelper2(activity, shareTitle);
        defaultTitle = activity.getString(R.string.save_share__default_title);
        mediaId = photoIds;
        // Only a single-media share has a thumbnail; with null media, thumbUrl stays null and
        // mediaId holds the joined ids.
        if (media != null) {
            thumbUrl = media.getThumb().getN();
            this.media = media;
        }
        multiPhoto = media == null;
        // initView must run first, because setupViews uses the grid, button and container that it
        // finds.
        initView(activity);
        setupViews(activity);
    }

    private void uploadMedia() {
        activity.showLoadingDialog();
        final ShareUploadCallback callback = new ShareUploadCallback(this);
        // A single media item is pinned by its own id; otherwise the joined ids are sent.
        final String mediaId = media == null ? this.mediaId : media.getId();
        ApiRequests.pinShare(activity, mediaId, callback);
    }

    void shareItem(int position) {
        Context context = activity;
        // Without a network the tap does nothing, and no loading dialog is shown.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        // the last item is the link entry
        if (position == shareTargets.size() - 1) {
            uploadMedia();
            return;
        }

        final String mediaId = this.mediaId;
        // An empty id string means a single-media share: its thumbnail is fetched as a bitmap for
        // ShareImageTarget to write and share, and ShareLoadListener handles a failed load.
        if (TextUtils.isEmpty(mediaId)) {
            activity.showLoadingDialog();
            Glide.with(activity).load(thumbUrl).asBitmap()
                    .listener(new ShareLoadListener(this))
                    .into(new ShareImageTarget(this, position));
            return;
        }

        // Several ids: the server returns a link, which ShareLinkCallback passes to the platform
        // at this position.
        activity.showLoadingDialog();
        final ShareLinkCallback callback = new ShareLinkCallback(this, position);
        ApiRequests.pinShare(activity, mediaId, callback);
    }

    private void setupViews(Context context) {
        adapter = new ShareItemAdapter(context);
        // An empty mediaId, the single-media case, adds the instagram entry; the order depends on
        // the app language setting.
        shareTargets = ShareUtils.getShareTargets(false, this.mediaId);
        adapter.setItems(shareTargets);
        gridView.setAdapter(adapter);
        shareHelper.setResultListener(shareInfo);
        gridView.setOnItemClickListener(new ShareItemClickListener2(this));
        cancelButton.setOnClickListener(new ShareCancelClickListener(this));
        // Tapping the backdrop container dismisses the sheet, just as the cancel button does.
        container.setOnClickListener(new ShareDismissClickListener(this));
    }

    /**
     * Called from ShareUploadCallback with the link from the server; the dialog's result callback
     * is passed through to the link dialog.
     */
    void showLinkDialog(String shareLink) {
        new ShareLinkDialogBuilder(activity)
                .setLink(shareLink)
                .setCallback(callback)
                .setCancelable(true)
                .build()
                .show();
    }

    /**
     * Reports one analytics event per known key, choosing the multi-photo or single-picture
     * variant; instagram is reported only for a single picture, and an unknown key reports
     * nothing. Example: key sina with multiPhoto true calls reportShareLinkWeibo.
     */
    void trackShareClick(int itemIndex) {
        final String key = shareTargets.get(itemIndex).getKey();
        if (key.equals("weixin")) {
            if (multiPhoto) {
                EventReporter.reportShareLinkWechat();
            } else {
                EventReporter.reportShareOnePicWechat();
            }
        } else if (key.equals("weixincircle")) {
            if (multiPhoto) {
                EventReporter.reportShareLinkMoments();
            } else {
                EventReporter.reportShareOnePicMoments();
            }
        } else if (key.equals("sina")) {
            if (multiPhoto) {
                EventReporter.reportShareLinkWeibo();
            } else {
                EventReporter.reportShareOnePicWeibo();
            }
        } else if (key.equals("qqzone")) {
            if (multiPhoto) {
                EventReporter.reportShareLinkQzone();
            } else {
                EventReporter.reportShareOnePicQzone();
            }
        } else if (key.equals("qq_friend")) {
            if (multiPhoto) {
                EventReporter.reportShareLinkQqFriend();
            } else {
                EventReporter.reportShareOnePicQqFriend();
            }
        } else if (key.equals("facebook")) {
            if (multiPhoto) {
                EventReporter.reportShareLinkFacebook();
            } else {
                EventReporter.reportShareOnePicFacebook();
            }
        } else if (key.equals("link")) {
            if (multiPhoto) {
                EventReporter.reportShareLinkGenerate();
            } else {
                EventReporter.reportShareOnePicLink();
            }
        } else if (key.equals("instagram")) {
            if (!multiPhoto) {
                EventReporter.reportShareOnePicInstagram();
            }
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.cloudphotos_dialog_show_share, null);
        container = (RelativeLayout) view.findViewById(R.id.cloudphotos_share_ll);
        gridView = (GridView) view.findViewById(R.id.cloudphotos_dialog_share_gv);
        cancelButton = (Button) view.findViewById(R.id.cloudphotos_dialog_share_btn_cancel);
        setContentView(view);
        // Focusable so the popup receives key events, and match-parent in both directions so the
        // tinted background covers the whole screen.
        setFocusable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.mask_transperant)));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The animation style is set before the window is shown so that this showing uses it.
        setAnimationStyle(R.style.MtdiayBottomDialogAnimation);
        super.showAtLocation(parent, gravity, x, y);
        // The panel starts 500 pixels below its resting place and slides up to it once the window
        // is on screen.
        ViewCompat.setTranslationY(container, 500);
        ViewCompat.animate(container).translationY(0).start();
    }
}
