/*
 * A TypeToken subclass that captures ArrayList<DiaryLocation> so Gson can deserialize the location
 * list; it only stores the fragment reference.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renvozo.cloudphotos.bean.DiaryLocation;

import java.util.ArrayList;

class LocationTypeToken extends TypeToken<ArrayList<DiaryLocation>> {
	final LocationListFragment fragment;

	LocationTypeToken(LocationListFragment frag) {
		fragment = frag;
	}
}
