/*
 * Lazily creates one shared Gson on the first getGson call and returns it on later calls.
 */
package unnamed;

import com.google.gson.Gson;

public class GsonHolder {
	private static Gson gson = null;
	
	public static Gson getGson(){
		if (null == gson) {
			gson = new Gson();
		}
		return gson;
	}
}
