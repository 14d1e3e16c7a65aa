/*
 * Caches the signed-in user's id and record in static fields, loading each lazily from stored
 * OAuth data and the account database.
 */
package unnamed;

import com.renvozo.cloudphotos.app.account.bean.User;
import com.renvozo.library.application.BaseApplication;

public class UserCache {

    private static long userId=0L;
    private static User user = null;

    public static long getUserId() {
        // 0 marks "not loaded", so a stored uid of 0 is read again on every call.
        if (userId==0L){
            userId=OauthStore.loadOauth(BaseApplication.getApplication().getApplicationContext()).getUid();
        }
        return userId;
    }

    public static User getUser() {
        if (user == null) {
            user = AccountDatabase.findUserById(getUserId());
        }
        return user;
    }

    public static void clearUser() {
        user=null;
    }

    /**
     * Clears both caches so the next getUserId reloads from OauthStore.
     */
    public static void resetSession() {
        userId=0L;
        user=null;
    }
}
