/*
 * Handles the account-info reply for AccountManagerActivity. A network error closes the loading
 * dialog and shows the network toast. A JSON body that carries both "error_code" and "error" shows
 * the error text. Any other body has its "external_platforms" value saved and applied to the
 * activity, is mapped whole into a User through the activity's Gson, and is stored on the activity
 * and in AccountDatabase before the content view, phone and email are refreshed. Every path that
 * ends normally or with a JSONException closes the loading dialog.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.activity.AccountManagerActivity;
import com.renvozo.cloudphotos.app.account.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号信息的处理类
 */
public class AccountInfoResponseHandler extends TokenAwareHandler {

    final AccountManagerActivity activity;

    public AccountInfoResponseHandler(AccountManagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String responseString) {
        activity.dismissLoadingDialog();
        ToastUtils.showNetworkError();
    }

    @Override
    public void onData(int requestCode, String responseString) {
        try {
            JSONObject jb = new JSONObject(responseString);
            // Both keys must be present for the body to count as a server error; a body with only
            // one of them falls into the success branch.
            if (jb.has("error_code") && jb.has("error")) {
                activity.dismissLoadingDialog();
                ToastUtils.showShortToast(jb.getString("error"));
            } else {
                // getString throws JSONException when the key is absent, so nothing is stored and
                // control goes straight to the catch below.
                String external_platforms = jb.getString("external_platforms");
                //处理
                {
                    AppPrefs.setExternalPlatform(external_platforms);
                    AccountManagerActivity.applyBindingStatus(activity, external_platforms);
                    //存储
                    Gson gson = AccountManagerActivity.getGson(activity);
                    User user = gson.fromJson(responseString, User.class);
                    AccountManagerActivity.setUser(activity, user);
                    // Saves the user read back from the activity, so the database receives the
                    // same object that was just set on it.
                    AccountDatabase.saveUser(AccountManagerActivity.getUser(activity));
                    //显示
                    activity.findViewById(R.id.account_content_view).setVisibility(View.VISIBLE);
                    //设置phone
                    AccountManagerActivity.updatePhone(activity);
                    //设置email
                    AccountManagerActivity.updateEmail(activity);
                }
                activity.dismissLoadingDialog();
            }

        } catch (JSONException e) {
            // A malformed body or a missing "external_platforms" only closes the dialog; no toast
            // is shown in this case.
            activity.dismissLoadingDialog();
            e.printStackTrace();
        }
    }



}
