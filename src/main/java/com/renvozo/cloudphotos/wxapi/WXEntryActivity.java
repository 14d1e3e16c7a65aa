/*
 * Receives WeChat SDK callbacks through WXBaseEntryActivity; handleResponse and handleRequest have
 * empty bodies, so requests and responses arriving here are ignored.
 */
package com.renvozo.cloudphotos.wxapi;

import com.renvozo.libmtsns.Weixin.WXBaseEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends WXBaseEntryActivity implements IWXAPIEventHandler {
    @Override
    protected void handleResponse(BaseResp resp) {

    }

    @Override
    protected void handleRequest(BaseReq req) {

    }
}
