/*
 * Adds progress display (on by default) and a silent flag to WeixinAuthParams.
 */
package unnamed;

/**
 * WeChat authorization used for login and binding.
 */
public class AuthShareParams extends WeixinAuthParams {
    public boolean showProgress = true;
    public boolean silent;
}
