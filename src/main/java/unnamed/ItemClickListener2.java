/*
 * Opens the detail view for a tapped album row, passing the row position, but only while the
 * activity's edit mode equals 3. In every other mode a tap does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renvozo.cloudphotos.upload.activity.UpAlbumActivity;

public class ItemClickListener2 implements AdapterView.OnItemClickListener {

	final UpAlbumActivity activity;

	public ItemClickListener2(UpAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	if (UpAlbumActivity.getEditMode(activity) == 3) {
    		UpAlbumActivity.showAlbumDetail(activity, position);
    	}
    }
}
