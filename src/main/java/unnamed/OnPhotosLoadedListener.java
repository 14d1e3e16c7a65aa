/*
 * Callback for photo items built from a response; it may receive null.
 */
package unnamed;

import com.renvozo.cloudphotos.bean.PhotoItem;

import java.util.List;

public interface OnPhotosLoadedListener
{
    void onPhotosLoaded(List<PhotoItem> photos);
}
