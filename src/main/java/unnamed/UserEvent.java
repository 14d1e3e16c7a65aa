/*
 * Carries the logged-in User to subscribers; the user is set once in the constructor and only read
 * afterwards.
 */
package unnamed;

import com.renvozo.cloudphotos.app.account.bean.User;

/** Posted when a user logged in; the launcher then routes by the login state again. */
public class UserEvent {
    private User user;

    public UserEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return this.user;
    }
}
