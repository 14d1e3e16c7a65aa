/*
 * A TypeToken subclass that captures ArrayList<MonthSection> so Gson can deserialize the month
 * feed; it only stores the fragment reference.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renvozo.cloudphotos.bean.MonthSection;

import java.util.ArrayList;

class MonthSectionTypeToken extends TypeToken<ArrayList<MonthSection>> {
	final PhotoGridFragment fragment;

	MonthSectionTypeToken(PhotoGridFragment frag) {
		fragment = frag;
	}
}
