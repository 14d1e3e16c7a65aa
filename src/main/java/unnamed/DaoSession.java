/*
 * Gives access to the two DAOs of one greenDAO session. The constructor needs ps to hold configs
 * for both DAO classes, as DaoMaster registers them. Each config is cloned before its identity
 * scope is set, so every session keeps its own entity cache and the shared map stays unchanged.
 * registerDao links each entity class to its DAO, so the session's generic methods can find the
 * right DAO from an entity's class.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.renvozo.cloudphotos.app.account.bean.ExternalPlatformUser;
import com.renvozo.cloudphotos.app.account.bean.ExternalPlatformUserDao;
import com.renvozo.cloudphotos.app.account.bean.User;
import com.renvozo.cloudphotos.app.account.bean.UserDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
	
	private final ExternalPlatformUserDao externalPlatformUserDao;
	private final UserDao userDao;
	
	private final DaoConfig externalPlatformConfig;
	private final DaoConfig userConfig;
	
	public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> ps) {
		super(db);
		
		externalPlatformConfig = ps.get(ExternalPlatformUserDao.class).clone();
		externalPlatformConfig.initIdentityScope(type);
		
		userConfig = ps.get(UserDao.class).clone();
		userConfig.initIdentityScope(type);
		
		externalPlatformUserDao = new ExternalPlatformUserDao(externalPlatformConfig, this);
		userDao = new UserDao(userConfig, this);
		
		registerDao(ExternalPlatformUser.class, externalPlatformUserDao);
		registerDao(User.class, userDao);
	}
	
	public ExternalPlatformUserDao getExternalPlatformUserDao() {
		return externalPlatformUserDao;
	}
	
	public UserDao getUserDao() {
		return userDao;
	}
	
}
