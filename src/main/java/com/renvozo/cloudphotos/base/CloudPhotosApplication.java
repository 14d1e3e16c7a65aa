package com.renvozo.cloudphotos.base;

import com.renvozo.cloudphotos.util.greendao.DBHelperUpload;
import com.renvozo.library.application.BaseApplication;

import unnamed.AccountDatabase;
import unnamed.PushSdk;
import unnamed.PushSdk2;

public class CloudPhotosApplication extends BaseApplication {

	/** App id at the push service; the manifest's push action carries it too */
	private static final String PUSH_APP_ID = "cloudphotos";

	@Override
	public void onCreate() {
		super.onCreate();
		// Both databases are set up here, before any activity runs, with the application context
		// so no activity is held.
		AccountDatabase.init(getApplicationContext());
		DBHelperUpload.init(getApplicationContext());
		unnamed.UploadManager2.initUpload(getApplicationContext());
		// The app's own analytics (no log output, no location) and the push service.
		PushSdk.init(this, false, false);
		PushSdk2.init(this, false, PUSH_APP_ID);
	}

}
