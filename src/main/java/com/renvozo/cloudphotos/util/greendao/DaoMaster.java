/*
 * Sets schema version 26 for six entity tables and builds sessions over one SQLiteDatabase. The
 * constructor registers each DAO class, filling the daoConfigMap that newSession hands to
 * DaoSession. OpenHelper binds Android's SQLiteOpenHelper to SCHEMA_VERSION so a new database gets
 * every table through createAllTables, and DevOpenHelper sends version increases to
 * AlterAllTables.
 */
package com.renvozo.cloudphotos.util.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import de.greenrobot.dao.AbstractDaoMaster;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it makes the next open call onUpgrade with the stored
     * and new versions.
     */
    public static final int SCHEMA_VERSION = 26;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, each create fails if its table already exists, which is why
        // onCreate passes false only on a database without tables.
        UploadItemDao.createTable(db, ifNotExists);
        DownloadItemDao.createTable(db, ifNotExists);
        ReadyUploadItemDao.createTable(db, ifNotExists);
        UploadFailureItemDao.createTable(db, ifNotExists);
        ReadyDownloadItemDao.createTable(db, ifNotExists);
        DownloadFailureItemDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UploadItemDao.dropTable(db, ifExists);
        DownloadItemDao.dropTable(db, ifExists);
        ReadyUploadItemDao.dropTable(db, ifExists);
        UploadFailureItemDao.dropTable(db, ifExists);
        ReadyDownloadItemDao.dropTable(db, ifExists);
        DownloadFailureItemDao.dropTable(db, ifExists);
    }
    
    /**
     * Calls each DAO's upgradeTable in the same table order as createAllTables and dropAllTables.
     */
    public static void AlterAllTables(SQLiteDatabase db, boolean ifExists) {
    	UploadItemDao.upgradeTable(db, ifExists);
    	DownloadItemDao.upgradeTable(db, ifExists);
    	ReadyUploadItemDao.upgradeTable(db, ifExists);
    	UploadFailureItemDao.upgradeTable(db, ifExists);
    	ReadyDownloadItemDao.upgradeTable(db, ifExists);
    	DownloadFailureItemDao.upgradeTable(db, ifExists);
    }

    /**
     * Every DAO that DaoSession looks up must be registered here, or its config lookup in the
     * session returns null.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UploadItemDao.class);
        registerDaoClass(DownloadItemDao.class);
        registerDaoClass(ReadyUploadItemDao.class);
        registerDaoClass(UploadFailureItemDao.class);
        registerDaoClass(ReadyDownloadItemDao.class);
        registerDaoClass(DownloadFailureItemDao.class);
    }
    
    /**
     * Uses the Session identity scope, so entities loaded through the returned session are cached
     * and reused per key.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, de.greenrobot.dao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Same as newSession() but with a caller-chosen identity scope.
     */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {
      public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
      }

      /**
       * Android calls this only when the database has no stored version yet; it logs and then
       * creates all tables.
       */
      @Override
      public void onCreate(SQLiteDatabase db) {
        Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
        DaoMaster.createAllTables(db, false);
      }
    }

    /** On upgrade to a newer schema version, alters all tables via the DAOs. */
    public static class DevOpenHelper extends DaoMaster.OpenHelper {
      public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
      }

      /**
       * Only version increases reach AlterAllTables; since onDowngrade is not overridden,
       * Android's SQLiteOpenHelper throws when the stored version is higher.
       */
      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", (("Upgrading schema from version " + oldVersion) + " to ") + newVersion + " by dropping all tables");
        if (newVersion > oldVersion) {
          DaoMaster.AlterAllTables(db, true);
        }
      }
    }
}
