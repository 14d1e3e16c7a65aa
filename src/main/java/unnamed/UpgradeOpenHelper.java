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
		// Upgrading deletes all stored account data instead of migrating it.
		Log.i("greenDAO", "Upgrading schema from version " + aOldVersion + " to " + aNewVersion + " by dropping all tables");
		if (aNewVersion > aOldVersion) {
			// Tables are only dropped here, not created again in this method.
			DaoMaster.dropAllTables(aDb, true);
		}
	}
}
