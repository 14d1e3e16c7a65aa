package unnamed;

import com.renvozo.cloudphotos.app.account.bean.User;

/**
 * Holds the one User given at construction and returns it; there is no setter.
 */
public class UserHolder {
	private User user;

	public UserHolder(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}

}
