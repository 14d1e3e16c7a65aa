/*
 * Keeps one process-wide PhotoItem list in a static field; setPhotoItems stores a copy, so the
 * caller's later edits don't show.
 */
package unnamed;

import com.renvozo.cloudphotos.bean.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览界面集合管理类
 */
public class PhotoItemHolder {

	private static List<PhotoItem> photoItems;

	public static List<PhotoItem> getPhotoItems() {
		// Null until setPhotoItems is first called.
		return photoItems;
	}

	public static void setPhotoItems(List<PhotoItem> photoItems) {
		PhotoItemHolder.photoItems = new ArrayList<PhotoItem>(photoItems);
	}

}
