/*
 * Handles the reply to a RegisterActivity request by reading it with Gson as a ResultBean. A true
 * result opens password confirmation, and a false one toasts the body's error text. The loading
 * dialog is dismissed after handling; on transport failure it is dismissed before the network
 * error shows.
 */
package unnamed;

import com.renvozo.cloudphotos.app.account.activity.RegisterActivity;
import com.renvozo.cloudphotos.app.account.bean.ResultBean;

import org.json.JSONException;
import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;

public class SendCodeResponseCallback extends BaseResponseHandler {

    final RegisterActivity activity;

    public SendCodeResponseCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] httpHeaders, String response) {
        ResultBean res = activity.gson.fromJson(response, ResultBean.class);
        if (res.getResult()) {
            activity.openConfirmPassword();
        } else {
            try {
                JSONObject object = new JSONObject(response);
                String detailMessage = object.getString("error");
                // A missing or non-integer error_code throws here. The toast is then skipped and
                // only the stack trace is printed.
                object.getInt("error_code");

                ToastUtils.showShortToast(detailMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int i, Header[] httpHeaders, String response,
                          Throwable throwable) {
        activity.dismissLoadingDialog();
        activity.showNetworkError();
    }

}
