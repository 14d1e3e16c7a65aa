/*
 * Click handler for an album row's select button that moves the adapter's single selection to the
 * position the listener was created with.
 */
package unnamed;

import android.view.View;

class AlbumSelectClickListener implements View.OnClickListener {
	
    final AlbumListAdapter2 adapter;
    final int position;
    
    AlbumSelectClickListener(AlbumListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
    	
    	// When the adapter's selectable flag is true, the click is ignored.
    	if (!adapter.selectable) {
        	adapter.setSelectedPosition(position);
    	}
    }
}
