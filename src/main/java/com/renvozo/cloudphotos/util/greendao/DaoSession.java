/*
 * Holds one DAO per entity table, each bound to the shared database and to this session. The
 * constructor clones every DaoConfig from DaoMaster's map so identity scopes belong to this
 * session, gives each clone the requested scope type, builds the DAO, then registers it under its
 * entity class for the base session's generic entity operations. clear empties all six caches
 * together, and the getters hand out the same DAO instances for the session's lifetime.
 */
package com.renvozo.cloudphotos.util.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones; each carries the identity scope that clear() empties.
     */
    private final DaoConfig uploadItemDaoConfig;
    private final DaoConfig downloadItemDaoConfig;
    private final DaoConfig readyUploadItemDaoConfig;
    private final DaoConfig uploadFailureItemDaoConfig;
    private final DaoConfig readyDownloadItemDaoConfig;
    private final DaoConfig downloadFailureItemDaoConfig;

    private final UploadItemDao uploadItemDao;
    private final DownloadItemDao downloadItemDao;
    private final ReadyUploadItemDao readyUploadItemDao;
    private final UploadFailureItemDao uploadFailureItemDao;
    private final ReadyDownloadItemDao readyDownloadItemDao;
    private final DownloadFailureItemDao downloadFailureItemDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class not registered in DaoMaster's constructor, and clone
        // would then throw NullPointerException. Cloning keeps this session's cache apart from
        // other sessions built from the same map.
        uploadItemDaoConfig = daoConfigMap.get(UploadItemDao.class).clone();
        uploadItemDaoConfig.initIdentityScope(type);

        downloadItemDaoConfig = daoConfigMap.get(DownloadItemDao.class).clone();
        downloadItemDaoConfig.initIdentityScope(type);

        readyUploadItemDaoConfig = daoConfigMap.get(ReadyUploadItemDao.class).clone();
        readyUploadItemDaoConfig.initIdentityScope(type);

        uploadFailureItemDaoConfig = daoConfigMap.get(UploadFailureItemDao.class).clone();
        uploadFailureItemDaoConfig.initIdentityScope(type);

        readyDownloadItemDaoConfig = daoConfigMap.get(ReadyDownloadItemDao.class).clone();
        readyDownloadItemDaoConfig.initIdentityScope(type);

        downloadFailureItemDaoConfig = daoConfigMap.get(DownloadFailureItemDao.class).clone();
        downloadFailureItemDaoConfig.initIdentityScope(type);

        // Each DAO picks up its config's identity scope when constructed, so initIdentityScope has
        // to run on every config first, as above.
        uploadItemDao = new UploadItemDao(uploadItemDaoConfig, this);
        downloadItemDao = new DownloadItemDao(downloadItemDaoConfig, this);
        readyUploadItemDao = new ReadyUploadItemDao(readyUploadItemDaoConfig, this);
        uploadFailureItemDao = new UploadFailureItemDao(uploadFailureItemDaoConfig, this);
        readyDownloadItemDao = new ReadyDownloadItemDao(readyDownloadItemDaoConfig, this);
        downloadFailureItemDao = new DownloadFailureItemDao(downloadFailureItemDaoConfig, this);

        // Maps each entity class to its DAO so AbstractDaoSession methods that take a bare entity,
        // such as insert or delete, find the right DAO.
        registerDao(UploadItem.class, uploadItemDao);
        registerDao(DownloadItem.class, downloadItemDao);
        registerDao(ReadyUploadItem.class, readyUploadItemDao);
        registerDao(UploadFailureItem.class, uploadFailureItemDao);
        registerDao(ReadyDownloadItem.class, readyDownloadItemDao);
        registerDao(DownloadFailureItem.class, downloadFailureItemDao);
    }
    
    /**
     * Drops every cached entity so later loads read fresh rows; this also discards objects still
     * cached after DBHelperUpload's bulk deletes, which do not detach entities.
     */
    public void clear() {
        uploadItemDaoConfig.getIdentityScope().clear();
        downloadItemDaoConfig.getIdentityScope().clear();
        readyUploadItemDaoConfig.getIdentityScope().clear();
        uploadFailureItemDaoConfig.getIdentityScope().clear();
        readyDownloadItemDaoConfig.getIdentityScope().clear();
        downloadFailureItemDaoConfig.getIdentityScope().clear();
    }

    public DownloadFailureItemDao getDownloadFailureItemDao() {
        return downloadFailureItemDao;
    }

    public DownloadItemDao getDownloadItemDao() {
        return downloadItemDao;
    }

    public ReadyDownloadItemDao getReadyDownloadItemDao() {
        return readyDownloadItemDao;
    }

    public ReadyUploadItemDao getReadyUploadItemDao() {
        return readyUploadItemDao;
    }

    public UploadFailureItemDao getUploadFailureItemDao() {
        return uploadFailureItemDao;
    }

    public UploadItemDao getUploadItemDao() {
        return uploadItemDao;
    }

}
