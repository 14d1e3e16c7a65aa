/*
 * Holds one parsed login reply. Which fields are set depends on the outcome, and the rest stay
 * null, 0 or false. access_token, expires_at, the two tokens and user have setters, while
 * suggested_data, bind_uid and is_suggest_reset_password are read-only. getUid derives the user id
 * from the nested User.
 */
package com.renvozo.cloudphotos.app.account.oauth;

import com.renvozo.cloudphotos.app.account.bean.SuggestionBean;
import com.renvozo.cloudphotos.app.account.bean.User;

/**
 * The account server's answer to a login: the access token and its expiry (epoch seconds, 0 for
 * never) with the user, or a token for the next step (initial_login_token to complete the
 * profile, initial_bind_token to bind a phone) with what the server suggests. Field names are the
 * keys of its JSON.
 */
public class OauthBean {
    private String access_token;
    /**
     * A primitive long, so a missing value reads as 0, the same as "never".
     */
    private long expires_at;
    private String initial_bind_token;
    private String initial_login_token;
    private SuggestionBean suggested_data;
    private long bind_uid;
    private boolean is_suggest_reset_password;
    private User user;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(long expires_at) {
        this.expires_at = expires_at;
    }

    public String getInitial_bind_token() {
        return initial_bind_token;
    }

    public void setInitial_bind_token(String initial_bind_token) {
        this.initial_bind_token = initial_bind_token;
    }

    public String getInitial_login_token() {
        return initial_login_token;
    }

    public void setInitial_login_token(String initial_login_token) {
        this.initial_login_token = initial_login_token;
    }

    public SuggestionBean getSuggested_data() {
        return suggested_data;
    }

    public long getBind_uid() {
        return bind_uid;
    }

    public boolean is_suggest_reset_password() {
        return is_suggest_reset_password;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /** The id of the user, 0 when there is none. */
    public long getUid() {
        // Both the user and its id are checked. A reply without a user, or a user with a null id,
        // gives 0; a user with id 42 gives 42.
        return user != null && user.getId() != null ? user.getId().longValue() : 0;
    }
}
