/*
 * Registers the ExternalPlatformUser and User DAO classes at schema version 1 and creates greenDAO
 * sessions over one database. The static create and drop methods act on both tables, and the open
 * helpers call them. Each constructor's registerDaoClass call adds to daoConfigMap, which every
 * new session copies.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.renvozo.cloudphotos.app.account.bean.ExternalPlatformUserDao;
import com.renvozo.cloudphotos.app.account.bean.UserDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
	/**
	 * With ifNotExists true, existing tables are left as they are; onCreate passes false because
	 * the database is new at that point.
	 */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		ExternalPlatformUserDao.createTable(db, ifNotExists);
		UserDao.createTable(db, ifNotExists);
	}
	
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		ExternalPlatformUserDao.dropTable(db, ifExists);
		UserDao.dropTable(db, ifExists);
	}
	
	public DaoMaster(SQLiteDatabase db) {
		super(db, 1);
		registerDaoClass(ExternalPlatformUserDao.class);
		registerDaoClass(UserDao.class);
	}
	
	/**
	 * The Session scope makes loads of the same key within one session return the same cached
	 * entity object.
	 */
	public DaoSession newDaoSession() {
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}
	
	public DaoSession newDaoSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}
	
	@Override
	public AbstractDaoSession newSession() {
		return newDaoSession();
	}
	
	@Override
	public AbstractDaoSession newSession(IdentityScopeType type) {
		return newDaoSession(type);
	}
	
}
