// Stand-in for a piece of the Weibo SDK that the code carries under renamed names and no registry serves; the Weibo app is not installed here.
package unnamed;

import android.content.Context;

public class SinaAuthInfo {

    private String appKey;

    private String redirectUrl;

    private String scope;

    public SinaAuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getScope() {
        return scope;
    }
}
