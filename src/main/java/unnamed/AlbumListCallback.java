/*
 * Handles the reply to Tencent's album list request. Every outcome is reported on the UI thread
 * with the action and listener from the request params. A nonzero ret, or a list that cannot be
 * stored, is reported as an error, and a stored list goes out with code 0 and the parsed result.
 */
package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

import org.json.JSONObject;

/**
 * Answer of list_album (1007): the albums are cached and go to the listener.
 */
public class AlbumListCallback extends JsonRequestCallback {
    final PlatformTencent tencent;
    final ShareFlagsParams params;

    public AlbumListCallback(PlatformTencent tencent, ShareFlagsParams params) {
        this.tencent = tencent;
        this.params = params;
    }

    private int getAction() {
        // Without params, a fresh ShareFlagsParams supplies the default action, so the report
        // still carries an action number.
        return params != null ? params.getAction() : new ShareFlagsParams().getAction();
    }

    private PlatformActionListener getListener() {
        // Without params there is no listener, so the result goes only wherever the platform sends
        // it.
        return params != null ? params.lPlatformActionListener : null;
    }

    @Override
    public void onFailure(String tag, long position, int operatedType, Exception ex) {
        // A failure is reported as a connection error (-1005), and only while the platform's
        // context is still usable.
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
            // A missing ret and an unreadable body both become -1006, so a failure cannot pass as
            // ret 0.
            ret = new JSONObject(response).optInt("ret", -1006);
        } catch (Exception e) {
            ret = -1006;
        }
        if (ret != 0) {
            // Nonzero codes are turned into text by the platform's own error table.
            tencent.callbackStatusOnUI(getAction(), tencent.getErrorInfoByCode(ret), getListener());
            return false;
        }
        Object result = AuthResponseParser.saveAlbumList(tencent.getContext(), response);
        // A reply that the parser could not store is treated as a failure (-1006), even though ret
        // was 0.
        if (result == null) {
            tencent.callbackStatusOnUI(getAction(), ResultMsg.getMsg(tencent.getContext(), -1006), getListener());
            return false;
        }
        // The parsed result goes to the listener as the extra argument along with code 0.
        tencent.callbackStatusOnUI(getAction(), ResultMsg.getMsg(tencent.getContext(), 0), getListener(), result);
        return true;
    }
}
