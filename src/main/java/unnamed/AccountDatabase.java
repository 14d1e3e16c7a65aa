/*
 * Keeps one process-wide greenDAO session over the "accountMakeup" SQLite database and stores
 * users and their linked platform accounts in it. init must run before any other static method,
 * since the DAO getters dereference instance without a check. Writes go through one lock; reads do
 * not take it.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.cloudphotos.app.account.bean.ExternalPlatformUser;
import com.renvozo.cloudphotos.app.account.bean.ExternalPlatformUserDao;
import com.renvozo.cloudphotos.app.account.bean.User;
import com.renvozo.cloudphotos.app.account.bean.UserDao;
import com.renvozo.cloudphotos.app.account.bean.UserDao.Properties;

import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.dao.query.WhereCondition.StringCondition;

import java.util.List;

public class AccountDatabase {
	private static AccountDatabase instance;
	private static final Object lock = new Object();
	private DaoSession daoSession;
	
	/**
	 * The first call opens the database and later calls do nothing; the check is not synchronized,
	 * so it should run on one thread early.
	 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new AccountDatabase(context);
		}
	}
	
	private AccountDatabase(Context context) {
		BaseOpenHelper helper = new UpgradeOpenHelper(context, "accountMakeup", null);
		SQLiteDatabase db = helper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newDaoSession();
	}
	
	private static UserDao getUserDao() {
		return instance.daoSession.getUserDao();
	}

	protected static ExternalPlatformUserDao getExternalPlatformUserDao() {
		return instance.daoSession.getExternalPlatformUserDao();
	}

	/**
	 * Holding the lock keeps a user row and its facebook and weixin rows from interleaving with
	 * another saveUser call. Each insertOrReplace overwrites any row with the same key.
	 */
	public static void saveUser(User user) {
		if (user == null) return;
		synchronized (lock) {
			getUserDao().insertOrReplace(user);
			ExternalPlatformUser facebook = user.getFacebook();
			
			if (facebook != null) {
				getExternalPlatformUserDao().insertOrReplace(facebook);
			}
			
			ExternalPlatformUser weixin = user.getWeixin();
			if (weixin != null) {
				getExternalPlatformUserDao().insertOrReplace(weixin);
			}
		}
	}
	
	public static User findUserById(long id) {
		// Builds the condition as raw SQL from the column name and the numeric id, such as
		// "<idColumn> = 42"; returns the first match, or null when there is none.
		List<User> list = getUserDao().queryBuilder().where(new StringCondition(UserDao.Properties.Id.columnName + " = " + id), new WhereCondition[0]).list();
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		} else {
			return null;
		}
	}
}
