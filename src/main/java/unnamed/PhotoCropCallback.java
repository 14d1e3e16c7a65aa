/*
 * Handles the server response for a cropped photo. A network failure shows a network error, and a
 * JSON body with both error keys shows the server's message as a toast. Otherwise the body is
 * parsed as a User. Only while an account is logged in is that user saved, posted on the EventBus,
 * and the cropped path returned to the activity.
 */
package unnamed;

import com.renvozo.cloudphotos.app.account.activity.PhotoCropActivity;
import com.renvozo.cloudphotos.app.account.bean.User;
import com.renvozo.library.application.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;

public class PhotoCropCallback extends BaseResponseHandler {
  /**
   * Local file path handed back to the activity on success.
   */
  final String path;
  
  final PhotoCropActivity activity;
  
  public PhotoCropCallback(PhotoCropActivity activity, String path) {
    this.activity = activity;
    this.path = path;
  }
  
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    this.activity.showNetworkError();
  }
  
  public void onResponse(int statusCode, Header[] headers, String responseString) {
    try {
      JSONObject json = new JSONObject(responseString);
      if (json.has("error_code") && json.has("error")) {
        ToastUtils.showShortToast(json.getString("error"));
        return;
      } 
    } catch (JSONException e) {
      e.printStackTrace();
      return;
    } 
    User user = PhotoCropActivity.getGson(this.activity).fromJson(responseString, User.class);
    // When no account is logged in, the parsed user is dropped and the activity gets no result.
    if (user != null && OauthStore.isLoggedIn(BaseApplication.getApplication())) {
      AccountDatabase.saveUser(user);
      EventBus.getDefault().post(new UserHolder(user));
      PhotoCropActivity.returnResult(this.activity, this.path);
    } 
  }
}
