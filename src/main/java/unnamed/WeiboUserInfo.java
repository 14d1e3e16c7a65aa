/*
 * Plain data holder whose public fields are filled and read directly.
 */
package unnamed;

/**
 * QQ Weibo user info (user/get_info).
 */
public class WeiboUserInfo {
    public String name;
    public String nick;
    public String head;
    public int fansNum;
    public int idolNum;
}
