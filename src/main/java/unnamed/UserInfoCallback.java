/*
 * Handles replies that carry user info, from the name update, the avatar upload and the user
 * fetch: the user is parsed, saved and shown, and the progress dialog is closed.
 */
package unnamed;

import com.renvozo.cloudphotos.R;
import com.renvozo.cloudphotos.app.account.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback extends TokenAwareHandler {
    final MyselfFragment fragment;

    UserInfoCallback(MyselfFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onError(int statusCode, String response) {
        // A failed request shows a load-failure toast and closes the spinner.
        ToastUtils.showLoadFail();
        fragment.dismissProgressDialog();
    }

    @Override
    public void onData(int statusCode, String response) {
        // A reply that arrives while the fragment is not resumed is dropped without touching the
        // dialog.
        if (fragment.isResumed()) {
            try {
                JSONObject obj = new JSONObject(response);
                // An error body carries both keys; its message is shown and the spinner dismissed.
                if (obj.has("error_code") && obj.has("error")) {
                    ToastUtils.showShortToast(obj.getString("error"));
                    fragment.dismissProgressDialog();
                    return;
                }
                // A null parse result leaves the user null, and a server-error toast is shown
                // instead of saving.
                fragment.user = fragment.gson.fromJson(response, User.class);
                if (fragment.user != null) {
                    AccountDatabase.saveUser(fragment.user);
                    fragment.updateUserView();
                    // The stored user is saved and shown before UserCache is cleared.
                    UserCache.clearUser();
                } else {
                    ToastUtils.showShortToast(R.string.cloudphotos_error_server_exception);
                }
                // getString throws JSONException when external_platforms is absent; the catch
                // swallows it and the dialog below is still closed.
                OauthStore.saveExternalPlatforms(obj.getString("external_platforms"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            fragment.dismissProgressDialog();
        }
    }
}
