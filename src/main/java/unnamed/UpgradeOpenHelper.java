package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class UpgradeOpenHelper extends BaseOpenHelper {

	public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase aDb, int aOldVersion, int aNewVersion) {
		// Upgrading deletes all stored account data instead of migrating it, then creates the tables anew.
		Log.i("greenDAO", "Upgrading schema from version " + aOldVersion + " to " + aNewVersion + " by dropping all tables");
		if (aNewVersion > aOldVersion) {
			DaoMaster.dropAllTables(aDb, true);
			onCreate(aDb);
		}
	}
}
