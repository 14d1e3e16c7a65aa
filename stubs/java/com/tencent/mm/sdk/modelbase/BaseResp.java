// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), which no registry serves; the WeChat app is not installed here.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public String transaction;

    public abstract int getType();
}
