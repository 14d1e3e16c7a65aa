/*
 * Plain holder of public String fields with no methods; every field is null until a caller sets
 * it.
 */
package unnamed;

/**
 * Weibo user (users/show.json).
 */
public class SinaUserInfo {
    public String id;
    public String screenName;
    public String name;
    public String gender;
    public String location;
    public String description;
    public String profileImageUrl;
}
