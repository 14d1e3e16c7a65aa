/*
 * Turns a graph response listing accounts into a list of FacebookAccount objects and sends it to
 * the listener held in the ShareParamsAccounts. It first removes the pending callback for the
 * action. A response error then goes to handleError, and a parsed list is delivered through
 * callbackStatusOnUI with code 0. Any exception while parsing ends in a -1006 status with an empty
 * argument array.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;
import com.renvozo.libmtsns.framwork.model.ResultMsg;
import com.renvozo.libmtsns.framwork.util.SNSLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountsGraphCallback implements GraphRequest.Callback {
    final PlatformFacebook facebook;
    final ShareParamsAccounts accountsParams;

    public AccountsGraphCallback(PlatformFacebook facebook, ShareParamsAccounts accountsParams) {
        super();
        this.facebook = facebook;
        this.accountsParams = accountsParams;
    }

    public void onCompleted(GraphResponse response) {
        // Removal runs before either branch, so the action's pending callback is cleared whether
        // the request failed or succeeded.
        this.facebook.removeCallback(this.accountsParams.getAction());
        if(response.getError() != null) {
            this.facebook.handleError(this.accountsParams.getAction(), response.getError(), this.accountsParams.lPlatformActionListener, true);
        } else {
            try {
                // If the response has no "data" array, data is null and data.length() throws,
                // which lands in the catch below.
                JSONArray data = response.getJSONObject().optJSONArray("data");
                List accounts = new ArrayList(data.length());
                int i = 0;

                for(int length = data.length(); i < length; ++i) {
                    // Each entry becomes one account, and fields missing from it get optString's
                    // default. A null entry makes obj.optString throw and aborts the whole list.
                    JSONObject obj = data.optJSONObject(i);
                    FacebookAccount account = new FacebookAccount();
                    account.accessToken = obj.optString("access_token");
                    account.category = obj.optString("category");
                    account.id = obj.optString("id");
                    account.name = obj.optString("name");
                    accounts.add(account);
                }

                // The whole account list travels as the single extra argument.
                this.facebook.callbackStatusOnUI(this.accountsParams.getAction(), ResultMsg.getMsg(this.facebook.getContext(), 0),
                        this.accountsParams.lPlatformActionListener, new Object[]{accounts});
            } catch (Exception e) {
                SNSLog.e(e.getMessage());
                this.facebook.callbackStatusOnUI(this.accountsParams.getAction(), ResultMsg.getMsg(this.facebook.getContext(), -1006),
                        this.accountsParams.lPlatformActionListener, new Object[0]);
            }
        }

    }
}
