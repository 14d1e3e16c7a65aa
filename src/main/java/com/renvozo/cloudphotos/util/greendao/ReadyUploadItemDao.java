/*
 * Maps ReadyUploadItem objects to rows of one SQLite table for greenDAO's AbstractDao. bindValues
 * writes an entity into a statement, the readEntity forms build or refill one from a cursor, and
 * updateKeyAfterInsert stores the generated id. The static createTable, dropTable and upgradeTable
 * work on a raw SQLiteDatabase; upgradeTable keeps rows by adding missing columns. The CREATE
 * TABLE order, the 1-based bind indexes, the 0-based cursor offsets and the Properties ordinals
 * must all agree. isCancel has no column.
 */
package com.renvozo.cloudphotos.util.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.HashSet;
import java.util.Set;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "READY_UPLOAD_ITEM".
*/
public class ReadyUploadItemDao extends AbstractDao<ReadyUploadItem, Long> {

    public static final String TABLENAME = "READY_UPLOAD_ITEM";

    public ReadyUploadItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also takes the DaoSession; the one-argument form works without one.
     */
    public ReadyUploadItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The column order below must match the bind indexes in bindValues, the offsets in
        // readEntity and the ordinals in ReadyUploadItemDao.Properties.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS makes this do nothing on an existing table, and AUTOINCREMENT keeps SQLite
        // from reusing ids of deleted rows. IS_COMPRESS is an INTEGER holding 1 or 0, and PROGRESS
        // is a REAL.
        db.execSQL("CREATE TABLE " + constraint + "'READY_UPLOAD_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'PATH' TEXT," + // 1: path
                "'ALBUM_ID' TEXT," + // 2: albumId
                "'ALBUM_NAME' TEXT," + // 3: albumName
                "'STATUS' INTEGER," + // 4: status
                "'TIME' INTEGER," + // 5: time
                "'PROGRESS' REAL," + // 6: progress
                "'IS_COMPRESS' INTEGER," + // 7: isCompress
                "'COMPRESS_PATH' TEXT," + // 8: compressPath
                "'TOKEN' TEXT," + // 9: token
                "'FILENAME' TEXT," + // 10: filename
                "'EXPIRES' INTEGER," + // 11: expires
                "'EXTRA' TEXT," + // 12: extra
                "'COVER_PIC' TEXT," + // 13: coverPic
                "'COVER_PIC_SIG' TEXT);"); // 14: coverPicSig
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes every queued upload. With ifExists false, a missing table makes execSQL throw
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'READY_UPLOAD_ITEM'";
        db.execSQL(sql);
    }

    /**
     * Upgrade the underlying database table.
     * A table that does not exist yet is created; columns it lacks are added, so stored rows are
     * kept.
     */
    public static void upgradeTable(SQLiteDatabase db, boolean ifExists) {
        createTable(db, true);
        Set<String> existing = new HashSet<String>();
        // table_info yields one row per column, with the column's name in "name".
        Cursor cursor = db.rawQuery("PRAGMA table_info('READY_UPLOAD_ITEM')", null);
        try {
            // Looked up once rather than per row, since every row of the result has the same
            // layout.
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex));
            }
        } finally {
            // finally closes the cursor even when reading a name throws.
            cursor.close();
        }
        // All non-key columns with their SQL types, in table order. A new column must be appended
        // here as well as in createTable, or old installs never get it.
        String[][] columns = {
                {"PATH", "TEXT"},
                {"ALBUM_ID", "TEXT"},
                {"ALBUM_NAME", "TEXT"},
                {"STATUS", "INTEGER"},
                {"TIME", "INTEGER"},
                {"PROGRESS", "REAL"},
                {"IS_COMPRESS", "INTEGER"},
                {"COMPRESS_PATH", "TEXT"},
                {"TOKEN", "TEXT"},
                {"FILENAME", "TEXT"},
                {"EXPIRES", "INTEGER"},
                {"EXTRA", "TEXT"},
                {"COVER_PIC", "TEXT"},
                {"COVER_PIC_SIG", "TEXT"}
        };
        for (String[] column : columns) {
            // For example, a table made before COVER_PIC and COVER_PIC_SIG existed gets both
            // added. Its stored uploads then read NULL there, which readEntity turns into null.
            if (!existing.contains(column[0])) {
                db.execSQL("ALTER TABLE 'READY_UPLOAD_ITEM' ADD COLUMN '" + column[0] + "' " + column[1]);
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ReadyUploadItem entity) {
        // A null field skips its bind, so the bindings are cleared first; that leaves the
        // parameter NULL rather than a value bound earlier on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so the insert stores NULL in _id and SQLite assigns the next
            // key.
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
 
        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(3, albumId);
        }
 
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(4, albumName);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // The Integer widens to long for bindLong and is read back with getInt.
            stmt.bindLong(5, status);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(6, time);
        }
 
        Double progress = entity.getProgress();
        if (progress != null) {
            // Stored as REAL, so the double comes back unchanged through getDouble.
            stmt.bindDouble(7, progress);
        }
 
        Boolean isCompress = entity.getIsCompress();
        if (isCompress != null) {
            // true is stored as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(8, isCompress ? 1l: 0l);
        }
 
        String compressPath = entity.getCompressPath();
        if (compressPath != null) {
            stmt.bindString(9, compressPath);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(10, token);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(11, filename);
        }
 
        Long expires = entity.getExpires();
        if (expires != null) {
            // expires goes into an INTEGER column as the same long, with no unit conversion.
            stmt.bindLong(12, expires);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(13, extra);
        }
 
        String coverPic = entity.getCoverPic();
        if (coverPic != null) {
            stmt.bindString(14, coverPic);
        }
 
        String coverPicSig = entity.getCoverPicSig();
        if (coverPicSig != null) {
            stmt.bindString(15, coverPicSig);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the entity's first column, found at offset in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ReadyUploadItem readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin, so plain queries use 0 and rows with other
        // columns in front still work. Each isNull check turns SQL NULL into null instead of 0,
        // 0.0 or false. isCompress becomes true for any non-zero stored value.
        ReadyUploadItem entity = new ReadyUploadItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // albumId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // albumName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // time
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // progress
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isCompress
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // compressPath
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // token
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // filename
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // expires
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // extra
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // coverPic
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // coverPicSig
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReadyUploadItem entity, int offset) {
        // Refills an existing entity in place with the same offsets as the constructor form.
        // isCancel keeps whatever value it had, since no column holds it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlbumId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlbumName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setProgress(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        // Same decoding as the constructor form: non-zero is true and NULL stays null.
        entity.setIsCompress(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setCompressPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setToken(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFilename(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExpires(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setExtra(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCoverPic(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCoverPicSig(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    @Override
    protected Long updateKeyAfterInsert(ReadyUploadItem entity, long rowId) {
        // Writes the id SQLite returned into the entity, so a later update or delete of the same
        // object targets its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ReadyUploadItem entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // true allows update to rewrite an existing row from a changed entity.
        return true;
    }
    
    /**
     * Properties of entity ReadyUploadItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are the ordinal (the column position, matching createTable), the Java type,
         * the field name, the primary-key flag and the column name that queries put into their
         * SQL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property AlbumId = new Property(2, String.class, "albumId", false, "ALBUM_ID");
        public final static Property AlbumName = new Property(3, String.class, "albumName", false, "ALBUM_NAME");
        public final static Property Status = new Property(4, Integer.class, "status", false, "STATUS");
        public final static Property Time = new Property(5, Long.class, "time", false, "TIME");
        public final static Property Progress = new Property(6, Double.class, "progress", false, "PROGRESS");
        public final static Property IsCompress = new Property(7, Boolean.class, "isCompress", false, "IS_COMPRESS");
        public final static Property CompressPath = new Property(8, String.class, "compressPath", false, "COMPRESS_PATH");
        public final static Property Token = new Property(9, String.class, "token", false, "TOKEN");
        public final static Property Filename = new Property(10, String.class, "filename", false, "FILENAME");
        public final static Property Expires = new Property(11, Long.class, "expires", false, "EXPIRES");
        public final static Property Extra = new Property(12, String.class, "extra", false, "EXTRA");
        public final static Property CoverPic = new Property(13, String.class, "coverPic", false, "COVER_PIC");
        public final static Property CoverPicSig = new Property(14, String.class, "coverPicSig", false, "COVER_PIC_SIG");
    }
}
