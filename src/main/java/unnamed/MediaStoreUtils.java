/*
 * Queries the media store's image table and then its video table with one shared column list.
 * loadBuckets folds the rows into one summary per folder, and loadMedia gathers the rows of a
 * single folder into one list. Both methods read cursor columns by position, so they depend on the
 * order of PROJECTION. loadMedia also takes each item's media type from its table's position in
 * CONTENT_URIS. When a provider returns no cursor, that table counts as empty and nothing fails.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.renvozo.cloudphotos.bean.BucketModel;
import com.renvozo.cloudphotos.bean.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's pictures and videos from the media store: the folders (buckets) that hold
 * them, and the media of one folder.
 */
public class MediaStoreUtils {

    /**
     * The column order is fixed: 0 id, 1 file path, 2 modification time, 3 bucket id, 4 bucket
     * name. Every getX(n) call below depends on it.
     */
    private static final String[] PROJECTION = new String[] {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };

    /**
     * Images come first and videos second, and loadMedia uses the index as the media type, so
     * reordering this array swaps the types.
     */
    private static final Uri[] CONTENT_URIS = new Uri[] {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI };

    /**
     * One bucket per folder holding photos or videos, with its item count and its newest item as
     * the thumbnail.
     */
    public static List<BucketModel> loadBuckets(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Keyed by bucket id and kept in first-seen order. Rows arrive newest first, so image
        // folders appear in order of their newest image and folders holding only videos come after
        // them.
        LinkedHashMap<String, Object[]> found = new LinkedHashMap<String, Object[]>();
        for (Uri contentUri : CONTENT_URIS) {
            Cursor cursor = resolver.query(contentUri, PROJECTION, null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                continue;
            }
            try {
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(3);
                    String path = cursor.getString(1);
                    // A row without a bucket id or a path is skipped and counted in no bucket.
                    if (bucketId == null || path == null) {
                        continue;
                    }
                    long modified = cursor.getLong(2);
                    Object[] bucket = found.get(bucketId);
                    if (bucket == null) {
                        // name, folder path, count, newest time, newest uri
                        bucket = new Object[] { cursor.getString(4), new File(path).getParent(), 0, -1L, null };
                        found.put(bucketId, bucket);
                    }
                    bucket[2] = (Integer) bucket[2] + 1;
                    // The comparison is strict and starts from -1, so the first row always sets
                    // the thumbnail and a later row with the same time keeps the earlier one. For
                    // example, a folder with an image at 100 and a video at 200 ends with count 2
                    // and the video's uri.
                    if (modified > (Long) bucket[3]) {
                        bucket[3] = modified;
                        bucket[4] = ContentUris.withAppendedId(contentUri, cursor.getLong(0));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        List<BucketModel> buckets = new ArrayList<BucketModel>();
        for (String bucketId : found.keySet()) {
            Object[] bucket = found.get(bucketId);
            // When the display name is missing, the last folder segment is used instead, e.g.
            // /sdcard/DCIM/Camera gives Camera.
            String name = bucket[0] != null ? (String) bucket[0] : new File((String) bucket[1]).getName();
            buckets.add(new BucketModel(bucketId, name, (String) bucket[1], (Integer) bucket[2], (Uri) bucket[4]));
        }
        return buckets;
    }

    /**
     * The photos (type 0) and videos (type 1) of one bucket, newest first.
     */
    public static List<MediaModel> loadMedia(Context context, String bucketId) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<MediaModel> media = new ArrayList<MediaModel>();
        for (int type = 0; type < CONTENT_URIS.length; type++) {
            Cursor cursor = resolver.query(CONTENT_URIS[type], PROJECTION,
                    MediaStore.Images.ImageColumns.BUCKET_ID + " = ?", new String[] { bucketId }, null);
            if (cursor == null) {
                continue;
            }
            try {
                while (cursor.moveToNext()) {
                    media.add(new MediaModel(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), type));
                }
            } finally {
                cursor.close();
            }
        }
        // Neither query asks for an order, so the merged list of both types is sorted once here.
        Collections.sort(media, new MediaModifiedTimeComparator(false));
        return media;
    }
}
