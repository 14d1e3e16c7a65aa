// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), which no registry serves; the WeChat app is not installed here.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class GetMessageFromWX {

    public static class Resp extends BaseResp {

        public WXMediaMessage message;

        @Override
        public int getType() {
            return 3;
        }
    }
}
