/*
 * Process-wide mutable state kept in public static fields: media lists, a path list and upload
 * flags that any class can read or change directly.
 */
package unnamed;

import com.renvozo.cloudphotos.bean.Media;
import com.renvozo.cloudphotos.bean.MediaModel;

import java.util.ArrayList;

public class MediaState {
    /**
     * The lists start empty and are shared by reference, so one caller's changes are visible to
     * all.
     */
    public static ArrayList<MediaModel> mediaModels = new ArrayList();
    public static boolean autoUpload = true;
    public static boolean enabled = true;
    public static ArrayList<Media> medias = new ArrayList();
    public static ArrayList<String> paths = new ArrayList();
    public static boolean uploading = false;
    /**
     * False only for an offline build; PackageHelper then reports a fixed version name.
     */
    public static boolean isOnline = true;
}
