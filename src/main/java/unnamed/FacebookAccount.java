/*
 * Public-field data holder; accessToken belongs to the page.
 */
package unnamed;

/**
 * A page the Facebook user manages (me/accounts), with its page token.
 */
public class FacebookAccount {
    public String accessToken;
    public String category;
    public String id;
    public String name;
}
