/*
 * Shows one local media file full screen. Images are loaded into a zoomable PhotoView, and videos
 * also get a play icon that hands the file to an external player. newInstance stores the
 * MediaModel and context in fields and also copies the path and the image flag into the arguments.
 * This is needed because the fields are lost when the system recreates the fragment, while the
 * arguments survive. Taps on the photo toggle the host activity's top bar.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.MediaModel;
import uk.co.senab.photoview.PhotoView;

public class MediaPreviewFragment2 extends Fragment {

    private ImageView videoIcon;
    private MediaModel media;
    private Context context;
    private PhotoView photoView;
    /**
     * Argument keys for the recreation fallback read by getMediaPath and isImage.
     */
    private static final String ARG_PATH = "media_path";
    private static final String ARG_IS_IMAGE = "media_is_image";
    
    public static MediaPreviewFragment2 newInstance(MediaModel media, Context c) {
        MediaPreviewFragment2 fragment = new MediaPreviewFragment2();
        fragment.setData(media, c);
        Bundle args = new Bundle();
        args.putString(ARG_PATH, media.getPath());
        // Type 0 counts as an image; any other type counts as a video.
        args.putBoolean(ARG_IS_IMAGE, media.getType() == 0);
        fragment.setArguments(args);
        return fragment;
    }
    public void setData(MediaModel media, Context c) {
        this.media = media;
        this.context = c;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            // After recreation only the arguments survive, so the host activity stands in for the
            // context that was given to newInstance.
            context = getActivity();
        }
    }

    private String getMediaPath() {
        // Prefers the live model and falls back to the saved argument.
        return media != null ? media.getPath() : getArguments().getString(ARG_PATH);
    }

    private boolean isImage() {
        return media != null ? media.getType() == 0 : getArguments().getBoolean(ARG_IS_IMAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloudphotos_fragment_picture_upload, container, false);
        videoIcon = (ImageView) view.findViewById(R.id.icon_video);
        if (isImage()) {
        	videoIcon.setVisibility(View.GONE);
        } else {
            videoIcon.setOnClickListener(new PlayVideoClickListener(this));
        }
        return view;
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	System.gc();
    }
    
    public void onViewCreated(View view, Bundle savedInstanceState) {
		photoView = (PhotoView) view.findViewById(R.id.imgToShow);
		photoView.setOnViewTapListener(new PhotoTapListener(this));
		
		Glide.with(context)
		       .load("file://" + getMediaPath())
		       .placeholder(R.drawable.cloudphotos_pic_loading_big)
		       .dontAnimate()
		       .into(photoView);
	}

	final void playVideo() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
    	String path = getMediaPath();
    	
    	String extendType;
    	// The extension picks the MIME subtype, so "clip.MP4" becomes video/mp4 and "a.3gp"
    	// becomes video/3gpp. Any other extension shows the unsupported-format toast, and no
    	// intent is sent.
    	if (path.toLowerCase().endsWith(".mp4")) {
    		extendType = "mp4"; 
    	} else if (path.toLowerCase().endsWith(".3gp")) {
    		extendType = "3gpp";
    	} else if (path.toLowerCase().endsWith(".wmv")) {
    		extendType = "x-ms-wmv";
    	} else if (path.toLowerCase().endsWith(".mkv")) {
    		extendType = "x-matroska";
    	} else {
            ToastUtils.showShortToast(R.string.cloudphotos_video_format_not_support);
            return;
    	}
			
		Uri uri = Uri.parse("file://" + path);
		intent.setDataAndType(uri, "video/"+extendType);
	    startActivity(intent);
    }
}
