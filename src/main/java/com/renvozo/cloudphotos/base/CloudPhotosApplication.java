package com.renvozo.cloudphotos.base;

import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.library.application.BaseApplication;

import unnamed.AccountDatabase;

public class CloudPhotosApplication extends BaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		// Both databases are set up here, before any activity runs, with the application context
		// so no activity is held.
		AccountDatabase.init(getApplicationContext());
		DBHelperUpload.init(getApplicationContext());
	}

}
