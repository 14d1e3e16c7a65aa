/*
 * Maps UploadItem objects to rows of the UPLOAD_ITEM SQLite table for greenDAO's AbstractDao,
 * which calls the overridden hooks here when it inserts, updates, loads and keys entities.
 * bindValues writes an entity's fields into a prepared statement by 1-based parameter index, and
 * both readEntity variants read them back by 0-based cursor offset. updateKeyAfterInsert copies
 * the row id SQLite generates back into the entity. The static createTable, dropTable and
 * upgradeTable manage the schema. upgradeTable adds missing columns inside a transaction and falls
 * back to dropping and recreating the table, losing its rows, when a step fails.
 */
package com.renvozo.cloudphotos.util.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * Each row is one UploadItem keyed by its Long id. Column order here, bind indexes in bindValues,
 * read offsets in readEntity and the ordinals in UploadItemDao.Properties must all agree.
 */
public class UploadItemDao extends AbstractDao<UploadItem, Long> {

    /**
     * The same table name is also written out as literal text in every SQL string below, so
     * renaming the table means changing those strings as well as this constant.
     */
    public static final String TABLENAME = "UPLOAD_ITEM";

    /**
     * Passes the config straight to AbstractDao; this variant has no DaoSession attached.
     */
    public UploadItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also hands the DaoSession to AbstractDao.
     */
    public UploadItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the statement is a no-op on an existing table instead of an error.
     * _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it NULL gets a new row id
     * from SQLite. FILE is the only NOT NULL column, matching bindValues, which is the only place
     * that binds a field without a null check.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'UPLOAD_ITEM' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'FILE' TEXT NOT NULL ," + // 1: file
                "'SIZE' INTEGER," + // 2: size
                "'TIME' INTEGER," + // 3: time
                "'PROGRESS' REAL," + // 4: progress
                "'IMAGE_URL' TEXT," + // 5: imageUrl
                "'ALBUM_ID' INTEGER," + // 6: albumId
                "'LOCAL_FILE_NAME' TEXT," + // 7: localFileName
                "'THUMBNAIL' TEXT," + // 8: thumbnail
                "'ALBUM_NAME' TEXT," + // 9: albumName
                "'COVER_PIC' TEXT);"); // 10: coverPic
    }

    /**
     * With ifExists true, dropping a missing table does not raise an error. A drop discards every
     * stored row.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UPLOAD_ITEM'";
        db.execSQL(sql);
    }

    /**
     * Creates the table if it is missing, otherwise adds any missing columns.
     * The table is dropped and recreated when a column check fails.
     */
    public static void upgradeTable(SQLiteDatabase db, boolean ifExist) {
        // tabCount stays 0 if the query throws or returns no row, and that sends control to the
        // createTable path below.
        int tabCount = 0;
        Cursor cursor = null;
        try {
            // Counts tables named exactly UPLOAD_ITEM in the schema catalog, so the result is 0 or
            // 1.
            cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE TYPE='table' AND NAME='UPLOAD_ITEM'", 
                      null);
            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    tabCount = cursor.getInt(cursor.getColumnIndex("count"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null) {
               cursor.close();
            }
        }
        
        // There is no table yet, so it is built fresh with the full schema and no column checks
        // are needed. ifExist is reused here as the IF NOT EXISTS flag.
        if(tabCount == 0) {
            createTable(db, ifExist);
            return;
        }
        
        // Both flags are declared outside the try so the finally block can read them after the
        // transaction has ended.
        boolean transSuccess = false;
        boolean needDrop = false;
        // All the column additions below run in one transaction. If an exception escapes before
        // setTransactionSuccessful, endTransaction rolls back every ALTER made so far.
        db.beginTransaction();
        try {
            boolean needUpgrade = false;
            boolean cloumnExist = false;
            
            // Each block counts schema rows for this table whose stored CREATE text matches the
            // LIKE pattern, and any count above 0 is taken to mean the column exists. The check
            // works on that text, not on a parsed column list.
            try {
                cloumnExist = false;
                cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='UPLOAD_ITEM' AND [sql] LIKE '%_id%' ",
                        null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int reflectionCount = cursor.getInt(cursor.getColumnIndex("count"));
                        if (reflectionCount == 0) {
                            cloumnExist = false;
                        } else {
                            cloumnExist = true;
                        }
                    }
                }

                // ADD COLUMN gives existing rows NULL in the new column. The column gets only a
                // type, without the PRIMARY KEY or AUTOINCREMENT that createTable declares for
                // _id.
                if (!cloumnExist) {
                    db.execSQL("ALTER TABLE " + ""
                            + "UPLOAD_ITEM ADD COLUMN " + "'_id' INTEGER");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                needUpgrade = true;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // This guard repeats before each column, so after the first failing step no further
            // columns are checked or altered.
            if (!needUpgrade) {
                try {
                    cloumnExist = false;
                    // Same check for FILE, the column at index 1 in createTable.
                    cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='UPLOAD_ITEM' AND [sql] LIKE '%FILE%' ",
                            null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int reflectionCount = cursor.getInt(cursor.getColumnIndex("count"));
                            if (reflectionCount == 0) {
                                cloumnExist = false;
                            } else {
                                cloumnExist = true;
                            }
                        }
                    }

                    // Unlike createTable, FILE is added here without NOT NULL. Rows that existed
                    // before get NULL, and readEntity then reads that NULL with its unguarded
                    // getString.
                    if (!cloumnExist) {
                        db.execSQL("ALTER TABLE " + ""
                                + "UPLOAD_ITEM ADD COLUMN " + "'FILE' TEXT");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    needUpgrade = true;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (!needUpgrade) {
                try {
                    cloumnExist = false;
                    // Same check for SIZE, index 2, stored as INTEGER and read back with getInt.
                    cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='UPLOAD_ITEM' AND [sql] LIKE '%SIZE%' ",
                            null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int reflectionCount = cursor.getInt(cursor.getColumnIndex("count"));
                            if (reflectionCount == 0) {
                                cloumnExist = false;
                            } else {
                                cloumnExist = true;
                            }
                        }
                    }

                    if (!cloumnExist) {
                        db.execSQL("ALTER TABLE " + ""
                                + "UPLOAD_ITEM ADD COLUMN " + "'SIZE' INTEGER");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    needUpgrade = true;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (!needUpgrade) {
                try {
                    cloumnExist = false;
                    // Same check for TIME, index 3, stored as INTEGER and read back with getLong.
                    cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='UPLOAD_ITEM' AND [sql] LIKE '%TIME%' ",
                            null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int reflectionCount = cursor.getInt(cursor.getColumnIndex("count"));
                            if (reflectionCount == 0) {
                                cloumnExist = false;
                            } else {
                                cloumnExist = true;
                            }
                        }
                    }

                    if (!cloumnExist) {
                        db.execSQL("ALTER TABLE " + ""
                                + "UPLOAD_ITEM ADD COLUMN " + "'TIME' INTEGER");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    needUpgrade = true;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (!needUpgrade) {
                try {
                    cloumnExist = false;
                    // Same check for PROGRESS, index 4. It is the only REAL column and is bound
                    // and read as a double.
                    cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='UPLOAD_ITEM' AND [sql] LIKE '%PROGRESS%' ",
                            null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int reflectionCount = cursor.getInt(cursor.getColumnIndex("count"));
                            if (reflectionCount == 0) {
                                cloumnExist = false;
                            } else {
                                cloumnExist = true;
                            }
                        }
                    }

                    if (!cloumnExist) {
                        db.execSQL("ALTER TABLE " + ""
                                + "UPLOAD_ITEM ADD COLUMN " + "'PROGRESS' REAL");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    needUpgrade = true;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (!needUpgrade) {
                try {
                    cloumnExist = false;
                    // Same check for IMAGE_URL, index 5, a nullable TEXT column.
                    cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='UPLOAD_ITEM' AND [sql] LIKE '%IMAGE_URL%' ",
                            null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int reflectionCount = cursor.getInt(cursor.getColumnIndex("count"));
                            if (reflectionCount == 0) {
                                cloumnExist = false;
                            } else {
                                cloumnExist = true;
                            }
                        }
                    }

                    if (!cloumnExist) {
                        db.execSQL("ALTER TABLE " + ""
                                + "UPLOAD_ITEM ADD COLUMN " + "'IMAGE_URL' TEXT");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    needUpgrade = true;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (!needUpgrade) {
                try {
                    cloumnExist = false;
                    // Same check for ALBUM_ID, index 6, an INTEGER read as Long.
                    cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='UPLOAD_ITEM' AND [sql] LIKE '%ALBUM_ID%' ",
                            null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int reflectionCount = cursor.getInt(cursor.getColumnIndex("count"));
                            if (reflectionCount == 0) {
                                cloumnExist = false;
                            } else {
                                cloumnExist = true;
                            }
                        }
                    }

                    if (!cloumnExist) {
                        db.execSQL("ALTER TABLE " + ""
                                + "UPLOAD_ITEM ADD COLUMN " + "'ALBUM_ID' INTEGER");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    needUpgrade = true;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (!needUpgrade) {
                try {
                    cloumnExist = false;
                    // Same check for LOCAL_FILE_NAME, index 7, TEXT.
                    cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='UPLOAD_ITEM' AND [sql] LIKE '%LOCAL_FILE_NAME%' ",
                            null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int reflectionCount = cursor.getInt(cursor.getColumnIndex("count"));
                            if (reflectionCount == 0) {
                                cloumnExist = false;
                            } else {
                                cloumnExist = true;
                            }
                        }
                    }

                    if (!cloumnExist) {
                        db.execSQL("ALTER TABLE " + ""
                                + "UPLOAD_ITEM ADD COLUMN " + "'LOCAL_FILE_NAME' TEXT");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    needUpgrade = true;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (!needUpgrade) {
                try {
                    cloumnExist = false;
                    // Same check for THUMBNAIL, index 8, TEXT.
                    cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='UPLOAD_ITEM' AND [sql] LIKE '%THUMBNAIL%' ",
                            null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int reflectionCount = cursor.getInt(cursor.getColumnIndex("count"));
                            if (reflectionCount == 0) {
                                cloumnExist = false;
                            } else {
                                cloumnExist = true;
                            }
                        }
                    }

                    if (!cloumnExist) {
                        db.execSQL("ALTER TABLE " + ""
                                + "UPLOAD_ITEM ADD COLUMN " + "'THUMBNAIL' TEXT");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    needUpgrade = true;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (!needUpgrade) {
                try {
                    cloumnExist = false;
                    // Same check for ALBUM_NAME, index 9, TEXT.
                    cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='UPLOAD_ITEM' AND [sql] LIKE '%ALBUM_NAME%' ",
                            null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int reflectionCount = cursor.getInt(cursor.getColumnIndex("count"));
                            if (reflectionCount == 0) {
                                cloumnExist = false;
                            } else {
                                cloumnExist = true;
                            }
                        }
                    }

                    if (!cloumnExist) {
                        db.execSQL("ALTER TABLE " + ""
                                + "UPLOAD_ITEM ADD COLUMN " + "'ALBUM_NAME' TEXT");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    needUpgrade = true;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (!needUpgrade) {
                try {
                    cloumnExist = false;
                    // Same check for the last column, COVER_PIC, index 10. Any column added to
                    // createTable needs a matching block after this one.
                    cursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='UPLOAD_ITEM' AND [sql] LIKE '%COVER_PIC%' ",
                            null);

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int reflectionCount = cursor.getInt(cursor.getColumnIndex("count"));
                            if (reflectionCount == 0) {
                                cloumnExist = false;
                            } else {
                                cloumnExist = true;
                            }
                        }
                    }

                    if (!cloumnExist) {
                        db.execSQL("ALTER TABLE " + ""
                                + "UPLOAD_ITEM ADD COLUMN " + "'COVER_PIC' TEXT");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    needUpgrade = true;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // needUpgrade is copied out so the finally block can act on it. Note that the
            // transaction is still marked successful here, so any ALTERs that succeeded before the
            // failing step are committed and then dropped with the table.
            needDrop = needUpgrade;
            db.setTransactionSuccessful();
            transSuccess = true;
        
            
        }catch (Exception ex) {
            // Reached only for exceptions outside the per-column catches, for example one thrown
            // by setTransactionSuccessful. The transaction then rolls back.
            ex.printStackTrace();
            transSuccess = false;
        } finally {
            // Worked case: the SIZE check throws, so needUpgrade becomes true and the TIME through
            // COVER_PIC checks are skipped. The transaction commits, then the table is dropped and
            // recreated empty with all eleven columns. The drop and create run after
            // endTransaction, outside the transaction.
            db.endTransaction();
            if(!transSuccess || needDrop) {
                // ifExist serves both as the IF EXISTS flag of the drop and the IF NOT EXISTS flag
                // of the create.
                dropTable(db, ifExist);
                createTable(db, ifExist);
            }
        }
        
    }
    
    @Override
    protected void bindValues(SQLiteStatement stmt, UploadItem entity) {
        // The statement is reused across entities. Clearing it first means a field left unbound
        // below is inserted as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound and so becomes NULL, which lets SQLite assign the next row id
        // for the AUTOINCREMENT key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // File is bound without a null check. Android's bindString throws IllegalArgumentException
        // for null, so an entity must have a file before it is written.
        stmt.bindString(2, entity.getFile());
 
        Integer size = entity.getSize();
        // The Integer size is widened to long because SQLiteStatement binds all integers as long.
        if (size != null) {
            stmt.bindLong(3, size);
        }
 
        Long time = entity.getTime();
        // Each optional field from here on follows the same pattern: its parameter index is its
        // column ordinal plus 1, and a null value stays unbound so it is stored as NULL.
        if (time != null) {
            stmt.bindLong(4, time);
        }
 
        Double progress = entity.getProgress();
        if (progress != null) {
            // Progress is bound as a double to match the REAL column.
            stmt.bindDouble(5, progress);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
 
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(7, albumId);
        }
 
        String localFileName = entity.getLocalFileName();
        if (localFileName != null) {
            stmt.bindString(8, localFileName);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(9, thumbnail);
        }
 
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(10, albumName);
        }
 
        String coverPic = entity.getCoverPic();
        if (coverPic != null) {
            stmt.bindString(11, coverPic);
        }
    }

    @Override
    public Long getKey(UploadItem entity) {
        // Returns null for a null entity and also for an unsaved entity whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reports that UploadItem instances can be changed in place, which the setter-based readEntity
     * overload and updateKeyAfterInsert both rely on.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public UploadItem readEntity(Cursor cursor, int offset) {
        // Column i of the entity is read at offset + i, so the same code works when the entity's
        // columns start partway through a wider cursor. Every field except file is guarded with
        // isNull, so a NULL becomes a Java null instead of a primitive default such as 0.
        UploadItem entity = new UploadItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // file
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // size
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // progress
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageUrl
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // albumId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localFileName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // thumbnail
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // albumName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // coverPic
        );
        // Returns a new instance. The overload below refills an existing one instead.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UploadItem entity, int offset) {
        // Overwrites every field of the given entity with the same offsets as the constructor
        // variant, so a field whose column is NULL is set to null rather than left unchanged.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // As in the other readEntity, file alone is read without an isNull guard.
        entity.setFile(cursor.getString(offset + 1));
        entity.setSize(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setProgress(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlbumId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setLocalFileName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThumbnail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAlbumName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCoverPic(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset + 0, the _id. It yields null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    protected Long updateKeyAfterInsert(UploadItem entity, long rowId) {
        // Example: an entity is inserted with a null id and SQLite assigns row id 5. The entity's
        // id becomes 5, so later updates, deletes and getKey can find the row.
        entity.setId(rowId);
        return rowId;
    }

    /** 
     * Properties of entity UploadItem.
     */
    public static class Properties {
    
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. Id is the only one flagged as the primary key, and its column is _id rather
         * than an uppercase name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * FILE is the only property whose column createTable declares NOT NULL.
         */
        public final static Property File = new Property(1, String.class, "file", false, "FILE");
        public final static Property Size = new Property(2, Integer.class, "size", false, "SIZE");
        public final static Property Time = new Property(3, Long.class, "time", false, "TIME");
        /**
         * Double matches the REAL column and the getDouble and bindDouble calls above.
         */
        public final static Property Progress = new Property(4, Double.class, "progress", false, "PROGRESS");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property AlbumId = new Property(6, Long.class, "albumId", false, "ALBUM_ID");
        public final static Property LocalFileName = new Property(7, String.class, "localFileName", false, "LOCAL_FILE_NAME");
        public final static Property Thumbnail = new Property(8, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property AlbumName = new Property(9, String.class, "albumName", false, "ALBUM_NAME");
        /**
         * Ordinal 10 is the last column. readEntity's highest offset, offset + 10, and bindValues'
         * highest parameter index, 11, both depend on it.
         */
        public final static Property CoverPic = new Property(10, String.class, "coverPic", false, "COVER_PIC");
    }
}
