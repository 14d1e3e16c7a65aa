/*
 * Maps ReadyDownloadItem entities to rows of the READY_DOWNLOAD_ITEM SQLite table through
 * greenDAO's AbstractDao. Static helpers create, drop or migrate the table. upgradeTable first
 * checks sqlite_master for the table, then probes for each column in turn inside a transaction,
 * adding missing ones and rebuilding the table if any step throws. The instance methods convert
 * between entity and row: bindValues fills statement parameters 1 to 11, while readKey and
 * readEntity read cursor columns offset+0 to offset+10. These follow the same column order as
 * createTable and Properties, so all four must change together.
 */
package com.renvozo.cloudphotos.util.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "READY_DOWNLOAD_ITEM".
 */
public class ReadyDownloadItemDao extends AbstractDao<ReadyDownloadItem, Long> {

    /**
     * The SQL strings below repeat this table name literally rather than using the constant, so
     * renaming the table means editing both.
     */
    public static final String TABLENAME = "READY_DOWNLOAD_ITEM";

    public ReadyDownloadItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This is the form to use when the DAO belongs to a DaoSession; the session is handed to
     * AbstractDao unchanged.
     */
    public ReadyDownloadItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The position of each column here is the index used elsewhere: bindValues binds it at
        // position+1 and readEntity reads it at offset+position. AUTOINCREMENT makes SQLite hand
        // out ever-increasing ids that are not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "'READY_DOWNLOAD_ITEM' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'URL' TEXT," + // 1: url
                "'ALBUM_NAME' TEXT," + // 2: albumName
                "'ALBUM_ID' TEXT," + // 3: albumId
                "'STATUS' INTEGER," + // 4: status
                "'THUMB' TEXT," + // 5: thumb
                "'TIME' INTEGER," + // 6: time
                "'PATH' TEXT," + // 7: path
                "'PROGRESS' REAL," + // 8: progress
                "'SIZE' TEXT," + // 9: size
                "'LOCAL_FILENAME' TEXT);"); // 10: localFilename
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false and no such table, execSQL throws, so upgradeTable passes its own
        // flag through when it rebuilds.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'READY_DOWNLOAD_ITEM'";
        db.execSQL(sql);
    }

    /**
     * Brings an existing table up to the current column set without losing rows when possible, and
     * creates it when absent. ifExists is forwarded as the IF EXISTS / IF NOT EXISTS flag for
     * dropTable and createTable.
     */
    public static void upgradeTable(SQLiteDatabase db, boolean ifExists){
        
        boolean tableExists = false;
	    Cursor tableCursor = null;
	    try {
	          tableCursor = db.rawQuery("SELECT COUNT(*) as count FROM sqlite_master WHERE TYPE='table' AND NAME='READY_DOWNLOAD_ITEM'", null);
	          if(tableCursor != null) {
	        	  // An empty result, where moveToFirst returns false, counts as zero, so the table
	        	  // is treated as missing.
	        	  int countTable = tableCursor.moveToFirst() ? (tableCursor.getInt(tableCursor.getColumnIndex("count"))) : 0;
	        	  if(countTable > 0){
	        		  tableExists = true;
	        	  }
	          }
	          
	    } catch (Exception e) {
	        // A failed lookup leaves tableExists false, so control falls to the createTable branch
	        // instead of the column checks.
	        e.printStackTrace();
	    } finally {
	    	if(tableCursor != null) {
	    		tableCursor.close();
	    	}
	    }
	    
	    if(tableExists){
	        // The ALTER statements run inside one transaction. endTransaction in the finally block
	        // commits them only if setTransactionSuccessful was reached first.
	        db.beginTransaction();
	        // set when a column check fails: the remaining checks are skipped and the table is rebuilt
	        boolean reCreateTable = false;
	    	Cursor cursor = null;
	    	try {
	    		// _id
	            try {
	        	// The probe is a LIKE match against the whole stored CREATE statement, not against
	        	// a column list. It counts as present whenever the pattern occurs anywhere in that
	        	// text, and SQLite's LIKE ignores ASCII case. In LIKE, '_' matches any single
	        	// character, so '%_id%' matches any character followed by "id".
	        	cursor = db.rawQuery( "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='READY_DOWNLOAD_ITEM' AND [sql] LIKE '%_id%' ", null);
			        	int count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
			        	if(count == 0){
			        		String ADD_COLUMN_SYNTAX = "ALTER TABLE " + (ifExists ? "" : "") + "READY_DOWNLOAD_ITEM ADD COLUMN '_id' INTEGER";
			        		// ALTER TABLE ADD COLUMN leaves every existing row NULL in the new
			        		// column, which readEntity turns into a null field.
			        		db.execSQL(ADD_COLUMN_SYNTAX);
			        	}
			    } catch (Exception e) {
			        e.printStackTrace();
			        // Any failure flags a rebuild. Every later block is then skipped by its
			        // !reCreateTable guard, and the finally after the transaction drops and
			        // recreates the table.
			        reCreateTable = true;
			    } finally {
			    	if(cursor != null) {
			    		cursor.close();
			    		// Resetting to null keeps the next block's finally from closing this
			    		// cursor a second time if its rawQuery throws before assigning a new
			    		// cursor.
			    		cursor = null;
			    	}
			    }
			    
	            
	            // URL
	            if(!reCreateTable) {
	            try {
	        	cursor = db.rawQuery( "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='READY_DOWNLOAD_ITEM' AND [sql] LIKE '%URL%' ", null);
			        	int count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
			        	if(count == 0){
			        		String ADD_COLUMN_SYNTAX = "ALTER TABLE " + (ifExists ? "" : "") + "READY_DOWNLOAD_ITEM ADD COLUMN 'URL' TEXT";
			        		db.execSQL(ADD_COLUMN_SYNTAX);
			        	}
			    } catch (Exception e) {
			        e.printStackTrace();
			        reCreateTable = true;
			    } finally {
			    	if(cursor != null) {
			    		cursor.close();
			    		cursor = null;
			    	}
			    }
	            }
			    
	            
	            // ALBUM_NAME
	            if(!reCreateTable) {
	            try {
	        	cursor = db.rawQuery( "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='READY_DOWNLOAD_ITEM' AND [sql] LIKE '%ALBUM_NAME%' ", null);
			        	int count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
			        	if(count == 0){
			        		String ADD_COLUMN_SYNTAX = "ALTER TABLE " + (ifExists ? "" : "") + "READY_DOWNLOAD_ITEM ADD COLUMN 'ALBUM_NAME' TEXT";
			        		db.execSQL(ADD_COLUMN_SYNTAX);
			        	}
			    } catch (Exception e) {
			        e.printStackTrace();
			        reCreateTable = true;
			    } finally {
			    	if(cursor != null) {
			    		cursor.close();
			    		cursor = null;
			    	}
			    }
	            }
			    
	            
	            // ALBUM_ID
	            if(!reCreateTable) {
	            try {
	        	cursor = db.rawQuery( "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='READY_DOWNLOAD_ITEM' AND [sql] LIKE '%ALBUM_ID%' ", null);
			        	int count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
			        	if(count == 0){
			        		String ADD_COLUMN_SYNTAX = "ALTER TABLE " + (ifExists ? "" : "") + "READY_DOWNLOAD_ITEM ADD COLUMN 'ALBUM_ID' TEXT";
			        		db.execSQL(ADD_COLUMN_SYNTAX);
			        	}
			    } catch (Exception e) {
			        e.printStackTrace();
			        reCreateTable = true;
			    } finally {
			    	if(cursor != null) {
			    		cursor.close();
			    		cursor = null;
			    	}
			    }
	            }
			    
	            
	            // STATUS
	            if(!reCreateTable) {
	            try {
	        	cursor = db.rawQuery( "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='READY_DOWNLOAD_ITEM' AND [sql] LIKE '%STATUS%' ", null);
			        	int count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
			        	if(count == 0){
			        		String ADD_COLUMN_SYNTAX = "ALTER TABLE " + (ifExists ? "" : "") + "READY_DOWNLOAD_ITEM ADD COLUMN 'STATUS' INTEGER";
			        		db.execSQL(ADD_COLUMN_SYNTAX);
			        	}
			    } catch (Exception e) {
			        e.printStackTrace();
			        reCreateTable = true;
			    } finally {
			    	if(cursor != null) {
			    		cursor.close();
			    		cursor = null;
			    	}
			    }
	            }
			    
	            
	            // THUMB
	            if(!reCreateTable) {
	            try {
	        	cursor = db.rawQuery( "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='READY_DOWNLOAD_ITEM' AND [sql] LIKE '%THUMB%' ", null);
			        	int count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
			        	if(count == 0){
			        		String ADD_COLUMN_SYNTAX = "ALTER TABLE " + (ifExists ? "" : "") + "READY_DOWNLOAD_ITEM ADD COLUMN 'THUMB' TEXT";
			        		db.execSQL(ADD_COLUMN_SYNTAX);
			        	}
			    } catch (Exception e) {
			        e.printStackTrace();
			        reCreateTable = true;
			    } finally {
			    	if(cursor != null) {
			    		cursor.close();
			    		cursor = null;
			    	}
			    }
	            }
			    
	            
	            // TIME
	            if(!reCreateTable) {
	            try {
	        	cursor = db.rawQuery( "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='READY_DOWNLOAD_ITEM' AND [sql] LIKE '%TIME%' ", null);
			        	int count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
			        	if(count == 0){
			        		String ADD_COLUMN_SYNTAX = "ALTER TABLE " + (ifExists ? "" : "") + "READY_DOWNLOAD_ITEM ADD COLUMN 'TIME' INTEGER";
			        		db.execSQL(ADD_COLUMN_SYNTAX);
			        	}
			    } catch (Exception e) {
			        e.printStackTrace();
			        reCreateTable = true;
			    } finally {
			    	if(cursor != null) {
			    		cursor.close();
			    		cursor = null;
			    	}
			    }
	            }
			    
	            
	            // PATH
	            if(!reCreateTable) {
	            try {
	        	cursor = db.rawQuery( "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='READY_DOWNLOAD_ITEM' AND [sql] LIKE '%PATH%' ", null);
			        	int count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
			        	if(count == 0){
			        		String ADD_COLUMN_SYNTAX = "ALTER TABLE " + (ifExists ? "" : "") + "READY_DOWNLOAD_ITEM ADD COLUMN 'PATH' TEXT";
			        		db.execSQL(ADD_COLUMN_SYNTAX);
			        	}
			    } catch (Exception e) {
			        e.printStackTrace();
			        reCreateTable = true;
			    } finally {
			    	if(cursor != null) {
			    		cursor.close();
			    		cursor = null;
			    	}
			    }
	            }
			    
	            
	            // PROGRESS
	            if(!reCreateTable) {
	            try {
	        	cursor = db.rawQuery( "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='READY_DOWNLOAD_ITEM' AND [sql] LIKE '%PROGRESS%' ", null);
			        	int count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
			        	if(count == 0){
			        		String ADD_COLUMN_SYNTAX = "ALTER TABLE " + (ifExists ? "" : "") + "READY_DOWNLOAD_ITEM ADD COLUMN 'PROGRESS' REAL";
			        		db.execSQL(ADD_COLUMN_SYNTAX);
			        	}
			    } catch (Exception e) {
			        e.printStackTrace();
			        reCreateTable = true;
			    } finally {
			    	if(cursor != null) {
			    		cursor.close();
			    		cursor = null;
			    	}
			    }
	            }
			    
	            
	            // SIZE
	            if(!reCreateTable) {
	            try {
	        	cursor = db.rawQuery( "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='READY_DOWNLOAD_ITEM' AND [sql] LIKE '%SIZE%' ", null);
			        	int count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
			        	if(count == 0){
			        		String ADD_COLUMN_SYNTAX = "ALTER TABLE " + (ifExists ? "" : "") + "READY_DOWNLOAD_ITEM ADD COLUMN 'SIZE' TEXT";
			        		db.execSQL(ADD_COLUMN_SYNTAX);
			        	}
			    } catch (Exception e) {
			        e.printStackTrace();
			        reCreateTable = true;
			    } finally {
			    	if(cursor != null) {
			    		cursor.close();
			    		cursor = null;
			    	}
			    }
	            }
			    
	            
	            // LOCAL_FILENAME
	            if(!reCreateTable) {
	            try {
	        	// The pattern's underscore is again a single-character wildcard, as in the _id
	        	// probe.
	        	cursor = db.rawQuery( "SELECT COUNT(*) as count FROM sqlite_master WHERE tbl_name='READY_DOWNLOAD_ITEM' AND [sql] LIKE '%LOCAL_FILENAME%' ", null);
			        	int count = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("count")) : 0;
			        	if(count == 0){
			        		String ADD_COLUMN_SYNTAX = "ALTER TABLE " + (ifExists ? "" : "") + "READY_DOWNLOAD_ITEM ADD COLUMN 'LOCAL_FILENAME' TEXT";
			        		db.execSQL(ADD_COLUMN_SYNTAX);
			        	}
			    } catch (Exception e) {
			        e.printStackTrace();
			        reCreateTable = true;
			    } finally {
			    	if(cursor != null) {
			    		cursor.close();
			    		cursor = null;
			    	}
			    }
	            }
	            // Reached even when an inner block set reCreateTable, because those catches
	            // swallow the exception. ALTERs made before the failure are therefore committed,
	            // then discarded by the drop below.
	            db.setTransactionSuccessful();
	    	}  catch (Exception e) {
	            e.printStackTrace();
	            // Only an exception escaping the inner blocks lands here. The transaction is then
	            // rolled back and the table is rebuilt.
	            reCreateTable = true;
	        } finally {
	            db.endTransaction();
	            // The rebuild runs after the transaction has ended, so it is not rolled back.
	            // Example: if the ALBUM_ID ALTER throws, the URL and ALBUM_NAME additions commit.
	            // The table is then dropped and created fresh with all eleven columns and no rows.
	            if(reCreateTable){
		            dropTable(db, ifExists);
		            createTable(db, ifExists);
	            }
	        }
	    } else {
	        // No table found: create it, with ifExists doubling as the IF NOT EXISTS flag.
	        createTable(db, ifExists);
	    }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ReadyDownloadItem entity) {
        // Clearing first keeps a reused statement from carrying over values from the previous
        // entity. Null fields are simply left unbound, and SQLite treats unbound parameters as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so on insert SQLite assigns the next row id.
            // updateKeyAfterInsert then copies that id back.
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(3, albumName);
        }
 
        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(4, albumId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // The Integer status is stored through bindLong because SQLite has a single integer
            // binding.
            stmt.bindLong(5, status);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(6, thumb);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(7, time);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(8, path);
        }
 
        Double progress = entity.getProgress();
        if (progress != null) {
            // progress is the only REAL column, so it is the only one bound with bindDouble.
            stmt.bindDouble(9, progress);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(10, size);
        }
 
        String localFilename = entity.getLocalFilename();
        if (localFilename != null) {
            stmt.bindString(11, localFilename);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway through a cursor row. The key is always
        // the first of them, column offset+0, and a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReadyDownloadItem readEntity(Cursor cursor, int offset) {
        // Arguments follow createTable's column order. For example, with offset 3 the url comes
        // from cursor column 4 and localFilename from column 13. Each isNull check keeps a NULL
        // cell from becoming 0 or 0.0 in a boxed field.
        ReadyDownloadItem entity = new ReadyDownloadItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // albumName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // albumId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // thumb
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // path
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // progress
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // size
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // localFilename
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReadyDownloadItem entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column-to-offset
        // mapping as the constructing readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlbumName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlbumId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setThumb(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProgress(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setSize(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalFilename(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected Long updateKeyAfterInsert(ReadyDownloadItem entity, long rowId) {
        // Copies SQLite's new row id into the entity so later updates and deletes, which look the
        // row up through getKey, reach it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ReadyDownloadItem entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated in place.
        return true;
    }
    
	/**
	 * Properties of entity ReadyDownloadItem.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	*/
	public static class Properties {
    
    
	    /**
	     * Each Property takes an ordinal that must equal the column's position in createTable,
	     * then the Java type, field name, primary-key flag and column name. Id is the only one
	     * marked as key.
	     */
	    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
	    public final static Property Url = new Property(1, String.class, "url", false, "URL");
	    public final static Property AlbumName = new Property(2, String.class, "albumName", false, "ALBUM_NAME");
	    public final static Property AlbumId = new Property(3, String.class, "albumId", false, "ALBUM_ID");
	    public final static Property Status = new Property(4, Integer.class, "status", false, "STATUS");
	    public final static Property Thumb = new Property(5, String.class, "thumb", false, "THUMB");
	    public final static Property Time = new Property(6, Long.class, "time", false, "TIME");
	    public final static Property Path = new Property(7, String.class, "path", false, "PATH");
	    public final static Property Progress = new Property(8, Double.class, "progress", false, "PROGRESS");
	    public final static Property Size = new Property(9, String.class, "size", false, "SIZE");
	    /**
	     * Ordinal 10 is the last column, read at offset+10 and bound at parameter 11.
	     */
	    public final static Property LocalFilename = new Property(10, String.class, "localFilename", false, "LOCAL_FILENAME");
	}
}
