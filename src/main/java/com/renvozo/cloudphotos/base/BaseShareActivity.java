/*
 * Activity base that hands every activity result, after the superclass has handled it, to
 * ShareManager's SSO authorization callback, so share logins started from subclasses can finish.
 */
package com.renvozo.cloudphotos.base;

import android.content.Intent;

import com.renvozo.libmtsns.framwork.ShareManager;

import unnamed.ShareHelper2;

public class BaseShareActivity extends CpBaseActivity {
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ShareManager.ssoAuthorizeCallBack(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareHelper2.doNothing();
	}
}
