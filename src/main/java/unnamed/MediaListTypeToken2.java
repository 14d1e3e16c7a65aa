/*
 * A TypeToken subclass that fixes ArrayList<Media> as the generic type Gson decodes the media list
 * into.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renvozo.cloudphotos.bean.Media;

import java.util.ArrayList;

class MediaListTypeToken2 extends TypeToken<ArrayList<Media>> {

  final MediaPreviewFragment fragment;

  MediaListTypeToken2(MediaPreviewFragment f) {
    fragment = f;
  }
}
