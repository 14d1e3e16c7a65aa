/*
 * Each answer to a picture upload adds its pic_id to picIds, the list the caller passes in.
 * onSuccess posts the status text through postStatusText only when that list holds uploadCount
 * ids. Failures report -1005, -1006 or the platform's error message for the action of params, and
 * nothing is reported once isContextEffect is false.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;
import com.renvozo.libmtsns.framwork.model.ResultMsg;

import org.json.JSONObject;

import java.util.List;

/**
 * Uploads the pictures of a status one by one and collects their pic_id; once all are up, the status text is
 * posted with them. Progress counts the pictures and the text as total steps.
 */
public class SinaPicUploadCallback extends JsonRequestCallback {
    final PlatformSinaWeibo sina;
    final List<String> picIds;
    final String accessToken;
    final SinaShareParams params;
    final int uploadCount;
    final int total;

    public SinaPicUploadCallback(PlatformSinaWeibo sina, List<String> picIds, String accessToken, SinaShareParams params,
                                 int uploadCount, int total) {
        this.sina = sina;
        this.picIds = picIds;
        this.accessToken = accessToken;
        this.params = params;
        this.uploadCount = uploadCount;
        this.total = total;
    }

    @Override
    public void onProgress(String path, long size, int progress) {
        if (sina.isContextEffect()) {
            // Finished uploads count 100 each; with total 3 and one picture done, 50 percent of
            // the second gives (100 + 50) / 3 = 50.
            sina.callbackProgressOnUI(params.getAction(), (picIds.size() * 100 + progress) / total, params.lPlatformActionListener);
        }
    }

    @Override
    public void onFailure(String tag, long position, int operatedType, Exception ex) {
        if (sina.isContextEffect()) {
            sina.callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(sina.getContext(), -1005), params.lPlatformActionListener);
        }
    }

    @Override
    public boolean onResponse(String path, long size, String response) {
        if (!sina.isContextEffect()) {
            return false;
        }
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            sina.callbackStatusOnUI(params.getAction(), ResultMsg.getMsg(sina.getContext(), -1006), params.lPlatformActionListener);
            return false;
        }
        // An answer without a pic_id also fails; when error_code is absent, optInt passes 0 to
        // getErrorInfoByCode.
        if (json.has("error_code") || TextUtils.isEmpty(json.optString("pic_id"))) {
            sina.callbackStatusOnUI(params.getAction(), sina.getErrorInfoByCode(json.optInt("error_code")), params.lPlatformActionListener);
            return false;
        }
        picIds.add(json.optString("pic_id"));
        return true;
    }

    @Override
    public void onSuccess() {
        if (sina.isContextEffect() && picIds.size() == uploadCount) {
            // The ids are joined with commas, so ["a", "b"] becomes "a,b".
            sina.postStatusText(TextUtils.join(",", picIds), accessToken, params);
        }
    }
}
