/*
 * Holds the fields that parse reads from a QQ user info answer; getUserInfo may fill in token
 * afterwards.
 */
package unnamed;

/**
 * QQ user info (get_user_info). token is the user's id for binding (the open id the login gave).
 */
public class AuthResult {
    public String token;
    public String nickname;
    public String gender;
    public String figureUrl;
    public String userType;
}
