package unnamed;

import java.io.Serializable;

/**
 * The Facebook user information kept by UserInfoCache and handed to the share listener.
 */
public class CachedUserInfo implements Serializable {
}
