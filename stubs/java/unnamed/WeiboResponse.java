// Stand-in for a piece of the Weibo SDK that the code carries under renamed names and no registry serves; the Weibo app is not installed here.
package unnamed;

/**
 * errCode: 0 ok, 1 cancelled, 2 failed (errMsg says why).
 */
public class WeiboResponse {

    public int errCode;

    public String errMsg;
}
