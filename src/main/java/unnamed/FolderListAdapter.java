/*
 * Lists media folders for picking and leaves out the one at selectedIndex. The count is one less
 * than the bucket list, and every position at or past selectedIndex is shifted up by one before
 * the list is indexed. Rows reuse a FolderViewHolder stored in the view tag and show the folder's
 * first picture. The DCIM camera folder is named with a localized string. setSelectedIndex changes
 * which folder is hidden and redraws the list.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.BucketModel;

import java.util.ArrayList;

public class FolderListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<BucketModel> buckets;
	/**
	 * Starts at 0, so the first bucket is hidden until another index is set.
	 */
	private int selectedIndex = 0;
	private String cameraDirPath;
	
	public FolderListAdapter(Context c, ArrayList<BucketModel> data) {
		context = c;
		inflater = LayoutInflater.from(c);
		buckets = data;
		// Compared case-insensitively in getView, so a "Camera" directory also matches.
		cameraDirPath = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM).getAbsolutePath().concat("/camera");
	}
	
    private FolderViewHolder getHolder(View convertView) {
        FolderViewHolder holder = (FolderViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new FolderViewHolder(this, convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    private void loadThumb(Uri thumbUri, ImageView recyclableImageView) {
        Glide.with(context)
                .load(thumbUri)
                .placeholder(R.drawable.cloudphotos_loading_90px)
                .centerCrop()
                .into(recyclableImageView);
    }
    
    public int getSelectedIndex() {
    	return selectedIndex;
    }
    public void setSelectedIndex(int selectedIndex) {
    	this.selectedIndex = selectedIndex;
    	notifyDataSetChanged();
    }
    
	@Override
	public int getCount() {
		if (buckets != null) {
			// One row fewer than there are buckets, because the selected bucket is skipped. An
			// empty list stays at 0 rather than going to -1.
			return buckets.isEmpty()? buckets.size(): buckets.size() - 1;
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Example with four buckets and selectedIndex 1: positions 0, 1 and 2 map to buckets 0, 2
		// and 3. getItemId and getView apply the same shift, and all three must stay in step.
		if ((position >= selectedIndex) && (!buckets.isEmpty())) {
			position++;
		}
		return buckets.get(position);
	}
	@Override
	public long getItemId(int position) {
		if ((position >= selectedIndex) && (!buckets.isEmpty())) {
			return position + 1;
		} else {
			return position;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if ((position >= selectedIndex) && (!buckets.isEmpty())) {
			position++;
		}
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.cloudphotos_item_folder_list, null);
        }
		FolderViewHolder vh = getHolder(convertView);
		BucketModel folder = buckets.get(position);
		// A folder with no items is removed from the shared list and the list is redrawn, so the
		// count and the position mapping are recomputed; no thumbnail is loaded for that folder.
		if (folder.getCount() == 0) {
			buckets.remove(folder);
			notifyDataSetChanged();
		} else {
        	Uri uri = folder.getFirstPicUri();
        	loadThumb(uri, vh.photo);
		}
		vh.nameView.setText(
				folder.getDirPath().equalsIgnoreCase(cameraDirPath) 
				? context.getString(R.string.cloudphotos_DCIM_NAME): folder.getDirName());
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
