/*
 * Maps DownloadFailureItem objects to rows of one SQLite table for greenDAO's AbstractDao.
 * AbstractDao calls bindValues to write a row, readEntity to build an object from a cursor and
 * updateKeyAfterInsert to store the new row id. createTable, dropTable and upgradeTable are static
 * and work on a raw SQLiteDatabase. Column positions are fixed across four places: the CREATE
 * TABLE text, the 1-based bind indexes, the 0-based cursor offsets and the Properties ordinals. A
 * new column means changing all four plus the upgrade list.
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
 * DAO for table "DOWNLOAD_FAILURE_ITEM".
*/
public class DownloadFailureItemDao extends AbstractDao<DownloadFailureItem, Long> {

    public static final String TABLENAME = "DOWNLOAD_FAILURE_ITEM";

    public DownloadFailureItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also takes the DaoSession; both constructors take the table configuration from config.
     */
    public DownloadFailureItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The column order below must match the bind indexes in bindValues, the offsets in
        // readEntity and the ordinals in DownloadFailureItemDao.Properties.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true this does nothing on an existing table, which upgradeTable relies
        // on. AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "'DOWNLOAD_FAILURE_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'URL' TEXT," + // 1: url
                "'THUMB' TEXT," + // 2: thumb
                "'FILE' TEXT," + // 3: file
                "'STATUS' INTEGER," + // 4: status
                "'TIME' INTEGER);"); // 5: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Drops every stored failure record. With ifExists false, a missing table makes execSQL
        // throw SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOWNLOAD_FAILURE_ITEM'";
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
        Cursor cursor = db.rawQuery("PRAGMA table_info('DOWNLOAD_FAILURE_ITEM')", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex));
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a name throws.
            cursor.close();
        }
        // Every non-key column with its SQL type; _id is left out because only CREATE TABLE can
        // make it. A column added to createTable must be added here too, or old installs never get
        // it.
        String[][] columns = {
                {"URL", "TEXT"},
                {"THUMB", "TEXT"},
                {"FILE", "TEXT"},
                {"STATUS", "INTEGER"},
                {"TIME", "INTEGER"}
        };
        for (String[] column : columns) {
            // For example, an old table with only _id, URL and THUMB gets FILE, STATUS and TIME
            // added, and its existing rows read NULL in them.
            if (!existing.contains(column[0])) {
                db.execSQL("ALTER TABLE 'DOWNLOAD_FAILURE_ITEM' ADD COLUMN '" + column[0] + "' " + column[1]);
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadFailureItem entity) {
        // A null field skips its bind, so clearing first leaves that parameter NULL rather than a
        // value bound earlier on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite assigns the next key on insert.
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(3, thumb);
        }
 
        String file = entity.getFile();
        if (file != null) {
            stmt.bindString(4, file);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // Integer status widens to long for bindLong and is read back with getInt.
            stmt.bindLong(5, status);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(6, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the entity's first column, found at offset in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadFailureItem readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so rows with other columns in
        // front work too. Each isNull check keeps SQL NULL as null instead of 0.
        DownloadFailureItem entity = new DownloadFailureItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumb
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // file
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadFailureItem entity, int offset) {
        // Refills an existing object in place, using the same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumb(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(DownloadFailureItem entity, long rowId) {
        // Copies the row id SQLite returned into the entity, so later updates and deletes of this
        // object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownloadFailureItem entity) {
        // A null entity has no key, so null is returned instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the DAO write changes to an existing row back with update.
        return true;
    }
    
    /**
     * Properties of entity DownloadFailureItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal and must match the CREATE TABLE position; true
         * marks the primary key and "_id" is its column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Thumb = new Property(2, String.class, "thumb", false, "THUMB");
        public final static Property File = new Property(3, String.class, "file", false, "FILE");
        public final static Property Status = new Property(4, Integer.class, "status", false, "STATUS");
        public final static Property Time = new Property(5, Long.class, "time", false, "TIME");
    }
}
