/*
 * Orders MediaModel items by modified time, oldest first when ascending and newest first
 * otherwise.
 */
package unnamed;

import com.renvozo.cloudphotos.bean.MediaModel;

import java.util.Comparator;

class MediaModifiedTimeComparator implements Comparator {
	private boolean ascending;
	
	MediaModifiedTimeComparator(boolean ascending) {
		this.ascending = ascending;
	}
	
	public int compareModified(MediaModel media1, MediaModel media2) {
		// Long.compare returns -1, 0 or 1, so negating the result cannot overflow. For example,
		// times 10 and 20 give -1 when ascending and 1 when descending.
		int diff = Long.compare(media1.getModifiedTime(), media2.getModifiedTime());
		return ascending? diff: -diff;
	}

	@Override
	public int compare(Object picasa1, Object picasa2) {
		return compareModified((MediaModel) picasa1, (MediaModel) picasa2);
	}
}
