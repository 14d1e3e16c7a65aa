/*
 * Plain holder for the fields of a WeChat user-info answer.
 */
package unnamed;

/**
 * WeChat user (sns/userinfo).
 */
public class WeixinUserInfo {
    public String openid;
    public String unionid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
}
