package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class BaseOpenHelper extends SQLiteOpenHelper {
	
	public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		// Schema version 1 is fixed; raising it makes UpgradeOpenHelper drop and recreate all tables.
		super(context, name, factory, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("greenDAO", "Creating tables for schema version 1");
		// false makes creation fail if a table already exists.
		DaoMaster.createAllTables(db, false);
	}
}
