package com.renvozo.cloudphotos.util.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import de.greenrobot.dao.AbstractDaoMaster;

/**
 * Root of the generated schema. All six entity DAOs must be listed consistently in create, drop,
 * alter and the constructor.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing installs, which alters
     * the tables rather than dropping them.
     */
    public static final int SCHEMA_VERSION = 26;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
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
     * Used on schema upgrade instead of dropAllTables, so existing rows are kept.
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
     * Every DAO class must be registered here. DaoSession reads each one's config from
     * daoConfigMap and would hit null for any that is missing.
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
    
    @Override
    public DaoSession newSession() {
        // A session identity scope caches entities by key, so repeated loads return the same
        // object.
        return new DaoSession(db, de.greenrobot.dao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
