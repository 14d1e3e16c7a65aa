/*
 * Gson TypeToken subclass that captures the generic type ArrayList<Media>, so Gson can decode a
 * JSON array into a list of Media.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.myself.AlbumDetailActivity;

import java.util.ArrayList;

@SuppressWarnings("all")
public class MediaListTypeToken extends TypeToken<ArrayList<Media>> {

    final AlbumDetailActivity activity;
    public MediaListTypeToken(AlbumDetailActivity activity) {
        this.activity = activity;
    }
}
