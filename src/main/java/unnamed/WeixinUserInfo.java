package unnamed;

import java.io.Serializable;

/**
 * The WeChat user information kept by WeixinUserCache and handed to the login listener.
 */
public class WeixinUserInfo implements Serializable {
}
