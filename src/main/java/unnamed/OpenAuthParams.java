package unnamed;

/**
 * WeChat authorization requested from an open (third-party) entry.
 */
public class OpenAuthParams extends WeixinAuthParams {
}
