/*
 * Holds the views of one album row, which are found once when the row is first inflated and then
 * reused from the view tag by AlbumListAdapter2. itemView is kept so the adapter can look up the
 * video icon, which has no field of its own.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

class AlbumViewHolder2 {
	public View itemView;
	public ImageView cover1;
	public ImageView cover2;
	public ImageView cover3;
	public ImageView selectButton;
	public TextView nameView;
	
	final AlbumListAdapter2 adapter;
	
	public AlbumViewHolder2 (AlbumListAdapter2 adater, View item) {
		this.adapter = adater;
		
		itemView = item;
		cover1 = (ImageView) item.findViewById(R.id.album_image);
		cover2 = (ImageView) item.findViewById(R.id.album_image_two);
		cover3 = (ImageView) item.findViewById(R.id.album_image_three);
		nameView = (TextView) item.findViewById(R.id.label_album_name);
        selectButton = (ImageView) item.findViewById(R.id.btn_select_album);
	}
}
