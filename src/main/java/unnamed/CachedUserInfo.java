/*
 * Plain holder with public fields for a saved user profile, with no logic.
 */
package unnamed;

/**
 * The Facebook user saved after login ("me": id, name, gender, link, location name).
 */
public class CachedUserInfo {
    public String id;
    public String name;
    public String gender;
    public String link;
    public String location;
}
