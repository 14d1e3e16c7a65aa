package com.renvozo.cloudphotos.util.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Ties the database version to DaoMaster.SCHEMA_VERSION, so version bumps drive onUpgrade.
 */
public abstract class DaoMaster$OpenHelper extends SQLiteOpenHelper {
  public DaoMaster$OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
    super(context, name, factory, DaoMaster.SCHEMA_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
    // Passing false issues a plain CREATE. This is fine on a fresh database, but would fail if the
    // tables already existed.
    DaoMaster.createAllTables(db, false);
  }
}
