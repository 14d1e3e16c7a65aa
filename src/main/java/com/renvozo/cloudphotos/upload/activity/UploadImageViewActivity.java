/*
 * Shows one Media item passed as the "media" parcelable extra. Its cover picture loads through
 * Glide into a zoomable PhotoView, its local filename becomes the ellipsized title, and a play
 * icon for names ending in mp4 or mov opens CloudPhotoUtils.playVideo. onCreate sets up the action
 * bar in cancelPendingTasks before loadMedia, because loadMedia writes to titleView. Static
 * accessors expose the progress bar, media, filename and loaded flag to helper classes such as
 * ImageLoadCallback.
 */
package com.renvozo.cloudphotos.upload.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.base.CpBaseActivity;
import com.renvozo.cloudphotos.bean.Media;
import uk.co.senab.photoview.PhotoView;

import unnamed.CloudPhotoUtils;
import unnamed.DensityUtil;
import unnamed.ImageLoadCallback;
import unnamed.StatReporter;

public class UploadImageViewActivity extends CpBaseActivity implements View.OnClickListener{
    /**
     * Only ever set through setLoaded.
     */
    private boolean loaded = false;
    private PhotoView photoView;
    private Media media;
    private String filename;
    private ImageView videoIcon;
    private TextView titleView;
    private ProgressBar progressBar;

    
    
    public static ProgressBar getProgressBar(UploadImageViewActivity uploadImageViewActivity) {
		return uploadImageViewActivity.progressBar;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudphotos_cp_activity_upload_image_view);
        cancelPendingTasks();
        loadMedia();
        StatReporter.reportTaskListItem();
    }

    /**
     * Both side slots get a fixed width of 80 dp, and the title gets 5 dp margins between them.
     */
    private void cancelPendingTasks() {
        TextView leftLabel = (TextView) findViewById(R.id.action_bar_left_label);
        leftLabel.setText(R.string.cloudphotos_back);
        leftLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cloudphotos_btn_back_selector, 0, 0, 0);
        leftLabel.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.main_title);
        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams)titleView.getLayoutParams();
        titleLayoutParams.setMargins(DensityUtil.dpToPx(5f), 0, DensityUtil.dpToPx(5f), 0);
        titleView.setLayoutParams(titleLayoutParams);
        View left_llayout = findViewById(R.id.action_bar_left_llayout);
        left_llayout.getLayoutParams().width = DensityUtil.dpToPx(80f);
        View right_llayout = findViewById(R.id.action_bar_right_llayout);
        right_llayout.getLayoutParams().width = DensityUtil.dpToPx(80f);
        progressBar = (ProgressBar) findViewById(R.id.progressBar); 
    }

    private void loadMedia() {
        photoView = (PhotoView) findViewById(R.id.image);
        videoIcon = (ImageView) findViewById(R.id.icon_video);
        media = getIntent().getParcelableExtra("media");
        // A missing extra closes the screen before anything else is shown.
        if (media == null) {
            finish();
        } else {
            filename = media.getFilename();
            // The play icon stays hidden unless the filename marks a video.
            if (isVideoFile(filename)) {
                videoIcon.setVisibility(View.VISIBLE);
                videoIcon.setOnClickListener(this);
            }
            titleView.setText(media.getLocal_filename());

            // The raw title set above is replaced by one cut with an ellipsis to the screen width
            // minus 170 dp. For example, a 1080 px screen at density 3 leaves 1080 - 510 = 570 px.
            if(!TextUtils.isEmpty(media.getLocal_filename())){
				int titlewidth =  getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(170f);
				String title = (String) TextUtils.ellipsize(media.getLocal_filename(), titleView.getPaint(), titlewidth, TextUtils.TruncateAt.END);
				titleView.setText(title);
			}
            Glide.with(hostContext).load(media.getCover_pic()).crossFade().placeholder(R.drawable.cloudphotos_pic_loading_big).into(new ImageLoadCallback(this,photoView));
        }
    }

    private boolean isVideoFile(String filename) {
        // Case-insensitive suffix test with no dot required, so "clip.MOV" matches and so would a
        // name ending in "xmp4".
        return filename.toLowerCase().endsWith("mp4") || filename.toLowerCase().endsWith("mov");
    }

    @Override
    public void onClick(View v) {
        // When isFastClick(500) reports true, the click is dropped.
        if (isFastClick(500)){
            return;
        }
        
        int id = v.getId();
        if (id == R.id.action_bar_left_label) {
            finish();
        } else if (id == R.id.icon_video) {
            CloudPhotoUtils.playVideo(hostContext, media);
        }
    }



	public static boolean setLoaded(UploadImageViewActivity uploadImageViewActivity, boolean b) {
		
		 return uploadImageViewActivity.loaded = b;
	}



	public static boolean checkIsVideo(UploadImageViewActivity uploadImageViewActivity,String string) {
		
		return uploadImageViewActivity.isVideoFile(string);
	}
	
	
	public static String getFilename(UploadImageViewActivity uploadImageViewActivity) {
		return uploadImageViewActivity.filename;
	}


	public static Media getMedia(UploadImageViewActivity uploadImageViewActivity) {
		return uploadImageViewActivity.media;
	}
}
