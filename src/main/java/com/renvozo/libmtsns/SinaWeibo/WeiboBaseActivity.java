/*
 * Receives the Weibo share response in a blank Activity and passes it on inside the app as a
 * broadcast. onCreate and onNewIntent hand the incoming intent to handleWeiboResponse with this
 * activity as handler. onResponse then runs the handleResponse hook, broadcasts errCode, errMsg
 * and the package under the MessageFilter action that PlatformWeiboSSOShare listens for, and
 * closes.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.renvozo.libmtsns.framwork.ShareManager;
import com.renvozo.libmtsns.framwork.i.SnsBaseActivity;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.util.SnsUtil;

import unnamed.WeiboResponse;
import unnamed.WeiboEventHandler;
import unnamed.WeiboApi;
import unnamed.WeiboApiFactory;

/**
 * 分享到微博后的回调界面，用于接收分享成功或分享失败的消息并广播出去。
 */
public class WeiboBaseActivity extends SnsBaseActivity implements
        WeiboEventHandler {

    /** 微博Api对象 <br> */
    private WeiboApi weiboApi = null;

    @Override
    public void onResponse(WeiboResponse baseResp) {
        SNSLog.i("WeiboBaseActivity onResp");
        // The subclass hook runs before the broadcast, so it sees the response first.
        handleResponse(baseResp);
        Intent intent = new Intent("com.renvozo.libmtsns.Weibo.MessageFilter");
        intent.putExtra("errCode", baseResp.errCode);
        // errMsg is added only when errCode is 2; other codes carry only the code itself.
        if (baseResp.errCode == 2) {
            intent.putExtra("errMsg", baseResp.errMsg);
        }

        intent.putExtra("package", SnsUtil.getApkPackageName(this));
        // Limiting delivery to this package keeps the broadcast inside the app, which matches the
        // receiver that is registered as not exported.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        finish();
    }

    /**
     * Handle response.
     *
     * @param baseResp the base response
     */
    public void handleResponse(WeiboResponse baseResp) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SNSLog.i("WeiboBaseActivity onCreate");
        super.onCreate(savedInstanceState);
        RelativeLayout rlayout = new RelativeLayout(this);
        this.setContentView(rlayout);
        // The stored config for PlatformSinaWeibo must be a PlatformSinaWeiboConfig, or the cast
        // throws.
        PlatformSinaWeiboConfig config = (PlatformSinaWeiboConfig) ShareManager.getPlatformConfig(this, PlatformSinaWeibo.class);
        weiboApi = WeiboApiFactory.createWeiboApi(this, config.getAppKey());
        weiboApi.registerApp();
        try {
            weiboApi.handleWeiboResponse(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // weiboApi is set in onCreate; this check skips handling if it is still null.
        if (weiboApi != null) {
            try {
                weiboApi.handleWeiboResponse(intent, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
