/*
 * Handles the user/get_info answer for the Tencent platform. Each path reports exactly one status
 * under the action: -1005 on a network failure, the platform's error for a non-zero ret, -1006
 * when nothing could be cached, or 0 with the cached user. Nothing is reported once the context is
 * no longer usable.
 */
package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

import org.json.JSONObject;

/**
 * Answer of user/get_info (1006): the Weibo user is cached and goes to the listener.
 */
public class WeiboUserInfoCallback extends JsonRequestCallback {
    final PlatformTencent tencent;
    final WeChatShareParams params;

    public WeiboUserInfoCallback(PlatformTencent tencent, WeChatShareParams params) {
        this.tencent = tencent;
        this.params = params;
    }

    private int getAction() {
        // Without params, the action comes from a fresh WeChatShareParams.
        return params != null ? params.getAction() : new WeChatShareParams().getAction();
    }

    private PlatformActionListener getListener() {
        return params != null ? params.lPlatformActionListener : null;
    }

    @Override
    public void onFailure(String tag, long position, int operatedType, Exception ex) {
        if (tencent.isContextEffect()) {
            tencent.callbackStatusOnUI(getAction(), ResultMsg.getMsg(tencent.getContext(), -1005), getListener());
        }
    }

    @Override
    public boolean onResponse(String path, long size, String response) {
        if (!tencent.isContextEffect()) {
            return false;
        }
        int ret;
        try {
            // A missing ret, or text that isn't JSON, becomes -1006, so it is reported as an
            // error.
            ret = new JSONObject(response).optInt("ret", -1006);
        } catch (Exception e) {
            ret = -1006;
        }
        if (ret != 0) {
            tencent.callbackStatusOnUI(getAction(), tencent.getErrorInfoByCode(ret), getListener());
            return false;
        }
        // AuthResponseParser both stores and returns the user. Null leads to the -1006 status.
        Object result = AuthResponseParser.saveWeiboUserInfo(tencent.getContext(), response);
        if (result == null) {
            tencent.callbackStatusOnUI(getAction(), ResultMsg.getMsg(tencent.getContext(), -1006), getListener());
            return false;
        }
        tencent.callbackStatusOnUI(getAction(), ResultMsg.getMsg(tencent.getContext(), 0), getListener(), result);
        return true;
    }
}
