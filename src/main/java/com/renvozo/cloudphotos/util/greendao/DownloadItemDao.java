/*
 * Maps DownloadItem entities to rows of the SQLite table DOWNLOAD_ITEM for greenDAO's AbstractDao,
 * which calls the instance methods here when it stores or loads entities. Static helpers create,
 * drop and upgrade the table schema. upgradeTable adds any columns an existing table lacks, and it
 * falls back to dropping and recreating the table if a step fails. bindValues writes an entity
 * into a prepared statement by 1-based parameter index, and readKey and the readEntity methods
 * read it back from a cursor by 0-based column offset. Those positions, the CREATE TABLE column
 * order and the ordinals in Properties are each hard-coded separately and must all agree.
 */
package com.renvozo.cloudphotos.util.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "DOWNLOAD_ITEM".
*/
public class DownloadItemDao extends AbstractDao<DownloadItem, Long> {

    /**
     * Table name as used in the SQL strings below; it is kept equal to the literal 'DOWNLOAD_ITEM'
     * that createTable, dropTable and upgradeTable write out themselves.
     */
    public static final String TABLENAME = "DOWNLOAD_ITEM";

    /**
     * Passes the configuration straight to AbstractDao, which holds the database and statement
     * handling that the overrides below plug into.
     */
    public DownloadItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument form, but also hands the owning DaoSession to the base class.
     */
    public DownloadItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds "IF NOT EXISTS", so calling this on an existing table is a no-op rather
        // than an error. The column order below must match the bind indexes in bindValues, the
        // offsets in readEntity and the ordinals in DownloadItemDao.Properties.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DOWNLOAD_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'FILE' TEXT," + // 1: file
                "'URL' TEXT," + // 2: url
                "'ALBUM_NAME' TEXT," + // 3: albumName
                "'ALBUM_ID' INTEGER," + // 4: albumId
                "'TIME' INTEGER," + // 5: time
                "'THUMB_S' TEXT," + // 6: thumbS
                "'THUMB_N' TEXT," + // 7: thumbN
                "'THUMB_L' TEXT);"); // 8: thumbL
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws an SQLiteException if the table is not there; with
        // true, a missing table is silently accepted.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOWNLOAD_ITEM'";
        db.execSQL(sql);
    }

    /**
     * Upgrade the underlying database table.
     * Missing columns are added; if a check fails, the table is dropped and recreated.
     * A table that does not exist yet is created.
     */
    public static void upgradeTable(SQLiteDatabase db, boolean ifExists) {
           // One cursor variable is reused by every query step below, and each step closes it
           // before the next query replaces it.
           Cursor cursor = null;
           boolean drop = false;
           boolean isColumnExists;
           // count stays 0 if the existence query throws, so a failed check sends control to the
           // create branch at the end rather than the upgrade branch.
           int count = 0;
           try {
               // sqlite_master holds one row per schema object, so this count is 1 when the table
               // exists and 0 when it does not.
               cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE TYPE='table' AND NAME='DOWNLOAD_ITEM'", null);
               if (cursor != null) {
                   if(cursor.moveToFirst()) {
                       count = cursor.getInt(cursor.getColumnIndex("count"));  // is have table DOWNLOAD_ITEM
                   }
               }
               if(cursor != null)
                  cursor.close();
           } catch (Exception e) {
               e.printStackTrace();
               if (cursor != null) {
                   cursor.close();
                   cursor = null;
               }
           }
           // An existing table is patched column by column; otherwise it is created outright at
           // the bottom.
           if(count != 0){
               try {
                   // All column additions share one transaction, and each step catches its own
                   // errors and only sets drop, so setTransactionSuccessful is still reached and
                   // columns added before a failure are committed.
                   db.beginTransaction();
                   isColumnExists = false;
                   try {
                       // The check is a LIKE match against the text of the stored schema SQL for
                       // this table, so a column counts as present whenever its name appears in
                       // that text; LIKE in SQLite ignores ASCII case.
                       cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='DOWNLOAD_ITEM' AND [sql] LIKE '%_id%' ", null);
                       if(cursor.moveToFirst()) {
                           isColumnExists = cursor.getInt(cursor.getColumnIndex("count")) != 0;  // is have column _id
                       }
                       if(!isColumnExists) {
                           // SQLite's ADD COLUMN does not allow a PRIMARY KEY constraint, so _id
                           // added this way is a plain INTEGER column without the key and
                           // AUTOINCREMENT it gets from createTable.
                           db.execSQL("ALTER TABLE " + "" + "DOWNLOAD_ITEM ADD COLUMN " + "'_id' INTEGER");
                       }
                       if(cursor != null)
                           cursor.close();
                   } catch (Exception e) {
                       e.printStackTrace();
                       drop = true;
                       if (cursor != null) {
                           cursor.close();
                           cursor = null;
                       }
                   }
                   // Each later step runs only while drop is still false, so the first failing
                   // step causes every remaining column check to be skipped.
                   if(!drop) {
                       isColumnExists = false;
                       try {
                           // Same check-then-add pattern as the _id step, here for FILE; the steps
                           // follow the column order of createTable.
                           cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='DOWNLOAD_ITEM' AND [sql] LIKE '%FILE%' ", null);
                           if(cursor.moveToFirst()) {
                               isColumnExists = cursor.getInt(cursor.getColumnIndex("count")) != 0;  // is have column FILE
                           }
                           if(!isColumnExists) {
                               db.execSQL("ALTER TABLE " + "" + "DOWNLOAD_ITEM ADD COLUMN " + "'FILE' TEXT");
                           }
                           if(cursor != null)
                               cursor.close();
                       } catch (Exception e) {
                           e.printStackTrace();
                           drop = true;
                           if (cursor != null) {
                               cursor.close();
                               cursor = null;
                           }
                       }
                   }
                   if(!drop) {
                       isColumnExists = false;
                       try {
                           cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='DOWNLOAD_ITEM' AND [sql] LIKE '%URL%' ", null);
                           if(cursor.moveToFirst()) {
                               isColumnExists = cursor.getInt(cursor.getColumnIndex("count")) != 0;  // is have column URL
                           }
                           if(!isColumnExists) {
                               db.execSQL("ALTER TABLE " + "" + "DOWNLOAD_ITEM ADD COLUMN " + "'URL' TEXT");
                           }
                           if(cursor != null)
                               cursor.close();
                       } catch (Exception e) {
                           e.printStackTrace();
                           drop = true;
                           if (cursor != null) {
                               cursor.close();
                               cursor = null;
                           }
                       }
                   }
                   if(!drop) {
                       isColumnExists = false;
                       try {
                           cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='DOWNLOAD_ITEM' AND [sql] LIKE '%ALBUM_NAME%' ", null);
                           if(cursor.moveToFirst()) {
                               isColumnExists = cursor.getInt(cursor.getColumnIndex("count")) != 0;  // is have column ALBUM_NAME
                           }
                           if(!isColumnExists) {
                               db.execSQL("ALTER TABLE " + "" + "DOWNLOAD_ITEM ADD COLUMN " + "'ALBUM_NAME' TEXT");
                           }
                           if(cursor != null)
                               cursor.close();
                       } catch (Exception e) {
                           e.printStackTrace();
                           drop = true;
                           if (cursor != null) {
                               cursor.close();
                               cursor = null;
                           }
                       }
                   }
                   if(!drop) {
                       isColumnExists = false;
                       try {
                           cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='DOWNLOAD_ITEM' AND [sql] LIKE '%ALBUM_ID%' ", null);
                           if(cursor.moveToFirst()) {
                               isColumnExists = cursor.getInt(cursor.getColumnIndex("count")) != 0;  // is have column ALBUM_ID
                           }
                           if(!isColumnExists) {
                               // ALTER TABLE appends the new column after the existing ones, so in
                               // a patched table the physical column order follows the order in
                               // which columns were added.
                               db.execSQL("ALTER TABLE " + "" + "DOWNLOAD_ITEM ADD COLUMN " + "'ALBUM_ID' INTEGER");
                           }
                           if(cursor != null)
                               cursor.close();
                       } catch (Exception e) {
                           e.printStackTrace();
                           drop = true;
                           if (cursor != null) {
                               cursor.close();
                               cursor = null;
                           }
                       }
                   }
                   if(!drop) {
                       isColumnExists = false;
                       try {
                           // Same pattern for TIME; as with the other steps, a match anywhere in
                           // the schema text is enough for the ALTER to be skipped.
                           cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='DOWNLOAD_ITEM' AND [sql] LIKE '%TIME%' ", null);
                           if(cursor.moveToFirst()) {
                               isColumnExists = cursor.getInt(cursor.getColumnIndex("count")) != 0;  // is have column TIME
                           }
                           if(!isColumnExists) {
                               db.execSQL("ALTER TABLE " + "" + "DOWNLOAD_ITEM ADD COLUMN " + "'TIME' INTEGER");
                           }
                           if(cursor != null)
                               cursor.close();
                       } catch (Exception e) {
                           e.printStackTrace();
                           drop = true;
                           if (cursor != null) {
                               cursor.close();
                               cursor = null;
                           }
                       }
                   }
                   if(!drop) {
                       isColumnExists = false;
                       try {
                           cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='DOWNLOAD_ITEM' AND [sql] LIKE '%THUMB_S%' ", null);
                           if(cursor.moveToFirst()) {
                               isColumnExists = cursor.getInt(cursor.getColumnIndex("count")) != 0;  // is have column THUMB_S
                           }
                           if(!isColumnExists) {
                               db.execSQL("ALTER TABLE " + "" + "DOWNLOAD_ITEM ADD COLUMN " + "'THUMB_S' TEXT");
                           }
                           if(cursor != null)
                               cursor.close();
                       } catch (Exception e) {
                           e.printStackTrace();
                           drop = true;
                           if (cursor != null) {
                               cursor.close();
                               cursor = null;
                           }
                       }
                   }
                   if(!drop) {
                       isColumnExists = false;
                       try {
                           cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='DOWNLOAD_ITEM' AND [sql] LIKE '%THUMB_N%' ", null);
                           if(cursor.moveToFirst()) {
                               isColumnExists = cursor.getInt(cursor.getColumnIndex("count")) != 0;  // is have column THUMB_N
                           }
                           if(!isColumnExists) {
                               db.execSQL("ALTER TABLE " + "" + "DOWNLOAD_ITEM ADD COLUMN " + "'THUMB_N' TEXT");
                           }
                           if(cursor != null)
                               cursor.close();
                       } catch (Exception e) {
                           e.printStackTrace();
                           drop = true;
                           if (cursor != null) {
                               cursor.close();
                               cursor = null;
                           }
                       }
                   }
                   if(!drop) {
                       isColumnExists = false;
                       try {
                           cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='DOWNLOAD_ITEM' AND [sql] LIKE '%THUMB_L%' ", null);
                           if(cursor.moveToFirst()) {
                               isColumnExists = cursor.getInt(cursor.getColumnIndex("count")) != 0;  // is have column THUMB_L
                           }
                           if(!isColumnExists) {
                               // Last column step; after it, drop is true only if one of the steps
                               // above threw.
                               db.execSQL("ALTER TABLE " + "" + "DOWNLOAD_ITEM ADD COLUMN " + "'THUMB_L' TEXT");
                           }
                           if(cursor != null)
                               cursor.close();
                       } catch (Exception e) {
                           e.printStackTrace();
                           drop = true;
                           if (cursor != null) {
                               cursor.close();
                               cursor = null;
                           }
                       }
                   }
                   // Reached even when a step set drop, because those errors were caught inside
                   // the steps themselves.
                   db.setTransactionSuccessful();
               } catch (Exception e) {
                   // Only an error that no step caught lands here; since setTransactionSuccessful
                   // was then skipped, endTransaction rolls back any columns added in this
                   // transaction.
                   e.printStackTrace();
                   drop = true;
               } finally {
                   // endTransaction commits if setTransactionSuccessful ran and rolls back
                   // otherwise, and being in finally it runs on both paths.
                   db.endTransaction();
               }
               // The rebuild happens after the transaction has ended; dropping the table discards
               // every stored row, and createTable then builds the full current schema.
               if(drop) {
                   dropTable(db, ifExists);
                   createTable(db, ifExists);
               }
           } else {
               // The table is absent, or its existence could not be checked, so it is created
               // fresh with ifExists reused as the IF NOT EXISTS switch.
               createTable(db, ifExists);
           }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadItem entity) {
        // The compiled statement is reused across entities, so clearing first makes a skipped null
        // field bind as SQL NULL rather than a value left over from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite picks a new value for the
        // INTEGER PRIMARY KEY AUTOINCREMENT column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String file = entity.getFile();
        if (file != null) {
            // Parameter indexes are 1-based, so column ordinal n binds at n + 1; file is column 1
            // and binds at 2.
            stmt.bindString(2, file);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(4, albumName);
        }
 
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(5, albumId);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(6, time);
        }
 
        String thumbS = entity.getThumbS();
        if (thumbS != null) {
            stmt.bindString(7, thumbS);
        }
 
        String thumbN = entity.getThumbN();
        if (thumbN != null) {
            stmt.bindString(8, thumbN);
        }
 
        String thumbL = entity.getThumbL();
        if (thumbL != null) {
            // THUMB_L is column 8, so it takes the last parameter, 9; a tenth column would need
            // index 10 here and offset 9 in both readEntity methods.
            stmt.bindString(9, thumbL);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the entity's block in the cursor; a NULL there yields a null Long
        // rather than 0, which getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    @Override
    public DownloadItem readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so with offset 0 file is read
        // from column 1, and with offset 9 it is read from column 10.
        DownloadItem entity = new DownloadItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // file
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // albumName
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // albumId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thumbS
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // thumbN
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // thumbL
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadItem entity, int offset) {
        // Overwrites every field of the given entity in place, using the same offsets and null
        // handling as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlbumName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbumId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setThumbS(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setThumbN(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThumbL(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected Long updateKeyAfterInsert(DownloadItem entity, long rowId) {
        // rowId is the row id SQLite returned for the insert, which for an INTEGER PRIMARY KEY
        // column is the _id value itself, so storing it lets later updates and deletes find this
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownloadItem entity) {
        // A null entity gives a null key instead of throwing, and an entity that has not been
        // inserted yet also gives null, because its id is still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that rows of this entity may be updated in place.
        return true;
    }
    
    /**
     * Properties of entity DownloadItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property records the ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal must equal the column's position in createTable, and only Id is
         * flagged as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property File = new Property(1, String.class, "file", false, "FILE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property AlbumName = new Property(3, String.class, "albumName", false, "ALBUM_NAME");
        public final static Property AlbumId = new Property(4, Long.class, "albumId", false, "ALBUM_ID");
        public final static Property Time = new Property(5, Long.class, "time", false, "TIME");
        public final static Property ThumbS = new Property(6, String.class, "thumbS", false, "THUMB_S");
        public final static Property ThumbN = new Property(7, String.class, "thumbN", false, "THUMB_N");
        public final static Property ThumbL = new Property(8, String.class, "thumbL", false, "THUMB_L");
    }
}
