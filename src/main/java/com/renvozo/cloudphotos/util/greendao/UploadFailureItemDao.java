/*
 * Maps UploadFailureItem objects to the UPLOAD_FAILURE_ITEM table through greenDAO's AbstractDao,
 * keyed by the Long _id column. The static methods create, drop or widen the table. The overrides
 * turn an entity into statement bindings and cursor rows back into entities, all by fixed column
 * position: id, path, status, time. AbstractDao calls bindValues on insert and update, readEntity
 * and readKey on queries, and updateKeyAfterInsert after an insert. Properties gives the same
 * positions and column names to query builders, so all four places must change together.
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
 * DAO for table "UPLOAD_FAILURE_ITEM".
*/
public class UploadFailureItemDao extends AbstractDao<UploadFailureItem, Long> {

    public static final String TABLENAME = "UPLOAD_FAILURE_ITEM";

    public UploadFailureItemDao(DaoConfig config) {
        super(config);
    }
    
    public UploadFailureItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The column order below must match the bind indexes in bindValues, the offsets in
        // readEntity and the ordinals in UploadFailureItemDao.Properties.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'UPLOAD_FAILURE_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'PATH' TEXT," + // 1: path
                "'STATUS' INTEGER," + // 2: status
                "'TIME' INTEGER);"); // 3: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UPLOAD_FAILURE_ITEM'";
        db.execSQL(sql);
    }

    /**
     * Upgrade the underlying database table.
     * A table that does not exist yet is created; columns it lacks are added, so stored rows are
     * kept.
     */
    public static void upgradeTable(SQLiteDatabase db, boolean ifExists) {
        // Passing true adds IF NOT EXISTS, so an existing table and its rows are left as they are
        // and only a missing table is created.
        createTable(db, true);
        Set<String> existing = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info('UPLOAD_FAILURE_ITEM')", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        // _id is left out because createTable always makes it, and SQLite's ADD COLUMN cannot add
        // a primary key.
        String[][] columns = {
                {"PATH", "TEXT"},
                {"STATUS", "INTEGER"},
                {"TIME", "INTEGER"}
        };
        for (String[] column : columns) {
            if (!existing.contains(column[0])) {
                // Rows stored before the column was added read back NULL for it, which readEntity
                // turns into a null field.
                db.execSQL("ALTER TABLE 'UPLOAD_FAILURE_ITEM' ADD COLUMN '" + column[0] + "' " + column[1]);
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UploadFailureItem entity) {
        // The compiled statement is reused across entities, so the old bindings must be cleared; a
        // null field then leaves its index unbound and is stored as NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1 while cursor offsets start at 0, so column 0 (_id) binds at
            // 1, path at 2, and so on.
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; it is 0 for a plain query and
        // larger when the row is joined after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UploadFailureItem readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, because getLong or getInt would read a NULL as
        // 0 rather than null.
        UploadFailureItem entity = new UploadFailureItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UploadFailureItem entity, int offset) {
        // Refreshes an existing object in place with the same column mapping as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(UploadFailureItem entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite row id is the _id value, so the entity
        // takes its key straight from the insert result.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UploadFailureItem entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Properties of entity UploadFailureItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal and must match the offsets in
         * readEntity; Id is marked as the primary key and maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property Time = new Property(3, Long.class, "time", false, "TIME");
    }
}
