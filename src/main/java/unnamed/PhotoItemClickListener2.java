/*
 * Opens SingleMonthActivity for a tapped photo row (type 1), passing the month the row was filed
 * under and its media id. Rapid repeat taps and taps on any other row type are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.cloudphotos.bean.PhotoItem;
import com.renvozo.cloudphotos.home.SingleMonthActivity;

class PhotoItemClickListener2 implements View.OnClickListener {
	final PhotoGridFragment fragment;

	PhotoItemClickListener2(PhotoGridFragment frag) {
		fragment = frag;
	}

	@Override
	public void onClick(View v) {
		if (ClickThrottle.isFastClick()) {
			return;
		}

		int position = fragment.recyclerView.getChildAdapterPosition(v);
		// A view with no adapter position gives a negative value; skipping it keeps get() in
		// range.
		if (position < 0) {
			return;
		}
		PhotoItem item = fragment.photoItems.get(position);

		if (item.getType() == 1) {
			Intent intent = new Intent(fragment.getContext(), SingleMonthActivity.class);
			intent.putExtra("keyMonth", item.getMessage());
			intent.putExtra("keyID", item.getFeed().getMedia().getId());
			fragment.startActivity(intent);
		}
	}
}
