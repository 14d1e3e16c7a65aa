/*
 * Feeds an album list view in which each row shows up to three cover thumbnails, a video badge for
 * the first cover, the album name and a select button. Rows are recycled through an
 * AlbumViewHolder2 kept in the view's tag. Each bind attaches a fresh AlbumSelectClickListener,
 * which calls back into setSelectedPosition; that method stores the index and redraws the list. At
 * most one row is marked selected, and it is identified by list position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.bean.Album;
import com.renvozo.cloudphotos.bean.Preview_pics;

import java.util.ArrayList;

public class AlbumListAdapter2 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Album> albums;
	/**
	 * -1 matches no position, so no row shows the selected image.
	 */
	private int selectedPosition = -1;
	/**
	 * Read directly by AlbumSelectClickListener, which changes the selection only while this is
	 * false.
	 */
	boolean selectable = false;
	
	public AlbumListAdapter2(Context c, ArrayList<Album> data, int selectedPosition) {
		context = c;
		inflater = LayoutInflater.from(c);
		albums = data;
		this.selectedPosition = selectedPosition;
	}
	
    private AlbumViewHolder2 getHolder(View convertView) {
        AlbumViewHolder2 holder = (AlbumViewHolder2) convertView.getTag();
        if (holder == null) {
            holder = new AlbumViewHolder2(this, convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * Binding into a recycled ImageView replaces its previous request. A null url is passed for
     * empty slots so an old album's cover is not left behind.
     */
    private void loadCover(String url, ImageView recyclableImageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.cloudphotos_load_pic_for_list)
                .centerCrop()
                .into(recyclableImageView);
    }
    
    public int getSelectedPosition() {
    	return selectedPosition;
    }
    public void setSelectedPosition(int selectedPosition) {
    	this.selectedPosition = selectedPosition;
    	notifyDataSetChanged();
    }
    public void setSelectable(boolean selectable) {
    	this.selectable = selectable;
    }
    
	@Override
	public int getCount() {
		return albums.size();
	}
	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
        	// Inflated without a parent, so layout params on the root of the item layout are not
        	// applied.
        	convertView = inflater.inflate(R.layout.cloudphotos_item_album_up, null);
        }
		AlbumViewHolder2 vh = getHolder(convertView);
		Album item = albums.get(position);
		
		// Every cover slot is either loaded or cleared on each bind, because a recycled row may
		// still carry another album's images. With two covers, slots one and two load and slot
		// three is cleared.
		if (item.getCovers().length > 0) {
			Preview_pics[] pic = item.getCovers();
			if ( pic.length > 0 ) {
				loadCover(pic[0].getThumb().getS(), vh.cover1);
				// A first cover whose type is "2" shows the video icon. Any other type must hide
				// it again, because the row may be reused.
				if ( pic[0].getType().equals("2") ) {
					vh.itemView.findViewById(R.id.video_icon).setVisibility(View.VISIBLE);
				} else {
					vh.itemView.findViewById(R.id.video_icon).setVisibility(View.GONE);
				}
			} 
            if ( pic.length > 1 ) {
				loadCover(pic[1].getThumb().getS(), vh.cover2);
            } else {
            	loadCover(null, vh.cover2);
            }
            if ( pic.length > 2 ) {
				loadCover(pic[2].getThumb().getS(), vh.cover3);
            } else {
            	loadCover(null, vh.cover3);
            }
		} else {
			loadCover(null, vh.cover1);
			loadCover(null, vh.cover2);
			loadCover(null, vh.cover3);
			vh.itemView.findViewById(R.id.video_icon).setVisibility(View.GONE);
		}
		if (position == selectedPosition) {
			vh.selectButton.setImageResource(R.drawable.cloudphotos_btn_selected);
		} else {
			vh.selectButton.setImageResource(R.drawable.cloudphotos_btn_unselect);
		}
		// A new listener per bind captures the current position, so a recycled row never reports
		// the position it held before.
		vh.selectButton.setOnClickListener(new AlbumSelectClickListener(this, position));
		vh.nameView.setText(item.getName());
		return convertView;
	}
}
