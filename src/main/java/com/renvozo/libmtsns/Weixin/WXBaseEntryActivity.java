/*
 * Receives Weixin callbacks. On create and on each new intent, handleIntent on an IWXAPI built
 * from the Weixin PlatformConfig's app key dispatches to onReq or onResp. The subclass hook runs
 * first in both cases. A response is then rebroadcast within this app's package with its error
 * code, transaction, package name and, for authorization, the code. The activity finishes after
 * either kind.
 */
package com.renvozo.libmtsns.Weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.renvozo.libmtsns.framwork.ShareManager;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.util.SnsUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 处理微信发出的向第三方应用请求的Activity。
 * <p>
 * 子类须实现handleRequest和handleResponse。
 * <p/>
 */
public abstract class WXBaseEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SNSLog.i("WXBaseEntryActivity onCreate");
		super.onCreate(savedInstanceState);
		RelativeLayout layout = new RelativeLayout(this);
		setContentView(layout);

		PlatformWeixinConfig config = (PlatformWeixinConfig) ShareManager.getPlatformConfig(this, PlatformWeixin.class);
		api = WXAPIFactory.createWXAPI(this, config.getAppKey(), false);
		try {
			// Exceptions thrown while dispatching are printed and swallowed, so a malformed intent
			// does not crash the activity.
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SNSLog.i("WXBaseEntryActivity onNewIntent");
		// Replacing the stored intent keeps getIntent in step with the intent being handled; api
		// was already set by onCreate.
		setIntent(intent);
		try {
			api.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		SNSLog.i("WXBaseEntryActivity onReq");
		handleRequest(req);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		SNSLog.i("WXBaseEntryActivity onResp");
		handleResponse(resp);
		Intent intent = new Intent("com.renvozo.libmtsns.Weixin.MessageFilter");
		// setPackage limits delivery to receivers in this app's own package.
		intent.setPackage(getPackageName());
		intent.putExtra("errCode", resp.errCode);
		intent.putExtra("transation", resp.transaction);
		intent.putExtra("package", SnsUtil.getApkPackageName(this));
		// 类型1为授权响应
		if (resp.getType() == 1)
			intent.putExtra("authCode", ((SendAuth.Resp) resp).code);
		sendBroadcast(intent);
		finish();
	}

	protected abstract void handleRequest(BaseReq req);

	protected abstract void handleResponse(BaseResp resp);
}
