// Stand-in for the device's media store provider (authority "media"), which Robolectric doesn't have: it serves
// the pictures and videos found under external storage, as the media scanner would index them, under MediaStore's
// images and video URIs. Registered by StandIn.start(), so the start and every test have it.
package com.renvozo.cloudphotos;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;

public class MediaStoreStandIn extends ContentProvider {
    private static final String[] IMAGE_TYPES = {"jpg", "jpeg", "png", "gif", "webp", "bmp"};
    private static final String[] VIDEO_TYPES = {"mp4", "3gp", "mkv", "webm", "mov"};
    private static final String[] COLUMNS = {
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
    private static final Pattern TERM = Pattern.compile("\\s*(\\w+)\\s*=\\s*(\\?|'[^']*'|-?\\d+)\\s*");

    /** Row ids by file path: a file keeps its id as long as the provider lives, as in the real store. */
    private final Map<String, Long> ids = new HashMap<String, Long>();
    private long nextId = 1;

    /** Registers the stand-in under MediaStore's authority for this test. */
    public static void register() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        String[] types = typesOf(uri);
        if (types != null) {
            List<File> files = new ArrayList<File>();
            scan(Environment.getExternalStorageDirectory(), types, files);
            for (File file : files) {
                Map<String, Object> row = row(file);
                if (isItem(uri) && ContentUris.parseId(uri) != (Long) row.get(MediaStore.MediaColumns._ID)) {
                    continue;
                }
                if (matches(row, selection, selectionArgs)) {
                    rows.add(row);
                }
            }
            sort(rows, sortOrder);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                if (!Arrays.asList(COLUMNS).contains(columns[i])) {
                    throw new IllegalArgumentException("no such column: " + columns[i]);
                }
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** A file saved under external storage is in the store once it exists; its row's URI is returned. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String path = values == null ? null : values.getAsString(MediaStore.MediaColumns.DATA);
        if (typesOf(uri) == null || path == null || !new File(path).isFile()) {
            return null;
        }
        return ContentUris.withAppendedId(uri, idOf(new File(path)));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor cursor = query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
        try {
            if (!isItem(uri) || !cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        } finally {
            cursor.close();
        }
    }

    /**
     * Null for every URI here; the platform media provider returns the item or directory MIME
     * type.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Deletes nothing and returns 0, unlike the media store, which removes the matching rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Changes nothing and returns 0, unlike the media store, which updates the matching rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /** Images or videos of the external volume (its table or one row of it); null for anything else. */
    private static String[] typesOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Only external images and video are served; audio, files and the internal volume give an
        // empty cursor here, while the media store serves them.
        if (segments.size() < 3 || !"external".equals(segments.get(0)) || !"media".equals(segments.get(2))) {
            return null;
        }
        if ("images".equals(segments.get(1))) {
            return IMAGE_TYPES;
        }
        return "video".equals(segments.get(1)) ? VIDEO_TYPES : null;
    }

    private static boolean isItem(Uri uri) {
        return uri.getPathSegments().size() == 4;
    }

    /** The media scanner's walk: every file of the given types, skipping hidden folders and those with .nomedia. */
    private static void scan(File dir, String[] types, List<File> into) {
        File[] children = dir.listFiles();
        if (children == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                scan(child, types, into);
            } else if (Arrays.asList(types).contains(extensionOf(child))) {
                into.add(child);
            }
        }
    }

    private static String extensionOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private long idOf(File file) {
        Long id = ids.get(file.getAbsolutePath());
        if (id == null) {
            id = nextId++;
            ids.put(file.getAbsolutePath(), id);
        }
        return id;
    }

    private Map<String, Object> row(File file) {
        String ext = extensionOf(file);
        boolean video = Arrays.asList(VIDEO_TYPES).contains(ext);
        String name = file.getName();
        File folder = file.getParentFile();
        long modified = file.lastModified() / 1000;
        Map<String, Object> row = new HashMap<String, Object>();
        row.put(MediaStore.MediaColumns._ID, idOf(file));
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.MIME_TYPE, (video ? "video/" : "image/")
                + (ext.equals("jpg") ? "jpeg" : ext.equals("3gp") ? "3gpp" : ext.equals("mov") ? "quicktime" : ext));
        row.put(MediaStore.MediaColumns.DATE_ADDED, modified);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, modified);
        // Taken from the file's modification time; the media scanner reads it from EXIF data when
        // the image has it.
        row.put(MediaStore.Images.ImageColumns.DATE_TAKEN, file.lastModified());
        // as Android makes it: the hash of the lower-cased folder path
        row.put(MediaStore.Images.ImageColumns.BUCKET_ID, String.valueOf(folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
        row.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, folder.getName());
        return row;
    }

    /** Selections of the form "a = ? AND b = 'x' AND c = 3". */
    private static boolean matches(Map<String, Object> row, String selection, String[] args) {
        if (selection == null || selection.trim().length() == 0) {
            return true;
        }
        int arg = 0;
        for (String term : selection.split("(?i)\\s+AND\\s+")) {
            Matcher m = TERM.matcher(term);
            if (!m.matches() || !row.containsKey(m.group(1))) {
                throw new IllegalArgumentException("unsupported selection: " + selection);
            }
            String value = m.group(2);
            if (value.equals("?")) {
                value = args[arg++];
            } else if (value.startsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            if (!value.equals(String.valueOf(row.get(m.group(1))))) {
                return false;
            }
        }
        return true;
    }

    /** Sort orders of the form "column [ASC|DESC]". */
    private static void sort(List<Map<String, Object>> rows, String sortOrder) {
        if (sortOrder == null || sortOrder.trim().length() == 0) {
            return;
        }
        String[] parts = sortOrder.trim().split("\\s+");
        final String column = parts[0];
        if (!Arrays.asList(COLUMNS).contains(column)) {
            throw new IllegalArgumentException("unsupported sort order: " + sortOrder);
        }
        final boolean descending = parts.length > 1 && parts[1].equalsIgnoreCase("DESC");
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int c = ((Comparable<Object>) a.get(column)).compareTo(b.get(column));
                return descending ? -c : c;
            }
        });
    }
}
