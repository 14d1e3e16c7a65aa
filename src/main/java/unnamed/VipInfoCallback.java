/*
 * Handles the get_vip_info answer for the Tencent platform. Each path sends exactly one status to
 * the listener: -1005 on a network failure, the platform's error for a non-zero ret, or 0 with a
 * JSONObject of the vip fields. Nothing is reported once the platform's context is no longer
 * usable.
 */
package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

import org.json.JSONObject;

/**
 * Answer of get_vip_info (1011): the vip flags go to the listener as a JSONObject.
 */
public class VipInfoCallback extends JsonRequestCallback {
    final PlatformTencent tencent;
    final QqFlagShareParams params;

    public VipInfoCallback(PlatformTencent tencent, QqFlagShareParams params) {
        this.tencent = tencent;
        this.params = params;
    }

    private int getAction() {
        // Without params, the action comes from a fresh QqFlagShareParams, so the status is still
        // filed under the same action.
        return params != null ? params.getAction() : new QqFlagShareParams().getAction();
    }

    private PlatformActionListener getListener() {
        // Without params there is no listener, and callbackStatusOnUI receives null.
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
            // A missing ret, or text that isn't JSON, becomes -1006, so it is reported as an error
            // rather than treated as success.
            ret = new JSONObject(response).optInt("ret", -1006);
        } catch (Exception e) {
            ret = -1006;
        }
        if (ret != 0) {
            tencent.callbackStatusOnUI(getAction(), tencent.getErrorInfoByCode(ret), getListener());
            return false;
        }
        // The same response is parsed a second time here, and this time the whole object is kept.
        Object result = parseVipInfo(response);
        if (result == null) {
            tencent.callbackStatusOnUI(getAction(), ResultMsg.getMsg(tencent.getContext(), -1006), getListener());
            return false;
        }
        tencent.callbackStatusOnUI(getAction(), ResultMsg.getMsg(tencent.getContext(), 0), getListener(), result);
        return true;
    }

    /**
     * The vip flags of the answer (is_qq_vip, qq_vip_level, is_yellow_vip, yellow_vip_level, ...).
     */
    private static JSONObject parseVipInfo(String response) {
        try {
            JSONObject json = new JSONObject(response);
            json.remove("ret");
            json.remove("msg");
            return json;
        } catch (Exception e) {
            return null;
        }
    }
}
