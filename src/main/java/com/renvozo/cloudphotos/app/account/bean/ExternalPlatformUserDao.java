/*
 * Maps ExternalPlatformUser to a two-column SQLite table for greenDAO's AbstractDao. createTable
 * and dropTable manage the table, and bindValues writes an entity into a statement. readKey and
 * the readEntity methods turn cursor rows back into entities. The key is the Long id, which can be
 * null before insertion and is then filled in by updateKeyAfterInsert.
 */
package com.renvozo.cloudphotos.app.account.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import unnamed.DaoSession;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "EXTERNAL_PLATFORM_USER".
*/
public class ExternalPlatformUserDao extends AbstractDao<ExternalPlatformUser, Long> {

    public static final String TABLENAME = "EXTERNAL_PLATFORM_USER";

    public ExternalPlatformUserDao(DaoConfig config) {
        super(config);
    }
    
    public ExternalPlatformUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The column order below must match the bind indexes in bindValues, the offsets in
        // readEntity and the ordinals in ExternalPlatformUserDao.Properties.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EXTERNAL_PLATFORM_USER' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'SCREEN_NAME' TEXT);"); // 1: screen_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXTERNAL_PLATFORM_USER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ExternalPlatformUser entity) {
        // Clearing first sets every parameter to NULL, so a null field below is stored as NULL
        // rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement indexes start at 1, so column 0 (_id) binds at 1. A null id leaves _id
            // NULL, and SQLite assigns the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String screen_name = entity.getScreen_name();
        if (screen_name != null) {
            stmt.bindString(2, screen_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; at offset 0, _id is column 0
        // and SCREEN_NAME column 1.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExternalPlatformUser readEntity(Cursor cursor, int offset) {
        ExternalPlatformUser entity = new ExternalPlatformUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // screen_name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExternalPlatformUser entity, int offset) {
        // Refills an existing entity in place, overwriting both fields, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScreen_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(ExternalPlatformUser entity, long rowId) {
        // Example: inserting an entity with a null id that gets row id 5 sets its id to 5, so
        // later updates find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExternalPlatformUser entity) {
        // A null entity gives a null key instead of throwing.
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
     * Properties of entity ExternalPlatformUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, matching the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Screen_name = new Property(1, String.class, "screen_name", false, "SCREEN_NAME");
    }
}
