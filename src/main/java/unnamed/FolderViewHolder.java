/*
 * Caches the thumbnail and name views of one folder row, so FolderListAdapter looks them up once
 * per inflated view and reuses them through the view tag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

class FolderViewHolder {
	public View itemView;
	public ImageView photo;
	public TextView nameView;
	final FolderListAdapter adapter;
	
	public FolderViewHolder(FolderListAdapter adater, View item) {
		this.adapter = adater;
		itemView = item;
		photo = (ImageView) item.findViewById(R.id.first_photo);
		nameView = (TextView) item.findViewById(R.id.folder_name);
	}
}
