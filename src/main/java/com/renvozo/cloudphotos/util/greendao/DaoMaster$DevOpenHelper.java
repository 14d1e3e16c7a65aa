package com.renvozo.cloudphotos.util.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/** On upgrade to a newer schema version, alters all tables via the DAOs. */
public class DaoMaster$DevOpenHelper extends DaoMaster$OpenHelper {
  /**
   * The factory may be null, in which case the default cursor factory is used.
   */
  public DaoMaster$DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
    super(context, name, factory);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // The message says tables are dropped, but the code below alters them instead.
    Log.i("greenDAO", (("Upgrading schema from version " + oldVersion) + " to ") + newVersion + " by dropping all tables");
    // Downgrades skip the alter step entirely.
    if (newVersion > oldVersion) {
      DaoMaster.AlterAllTables(db, true);
    }
  }
}
