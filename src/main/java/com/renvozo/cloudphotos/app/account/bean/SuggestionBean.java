/*
 * Read-only holder of suggested profile values, with no setters. suggested_gender is a primitive
 * int, so a missing value reads as 0, while the string fields read as null. Being Serializable, it
 * can go into Intent extras or a Bundle.
 */
package com.renvozo.cloudphotos.app.account.bean;

import java.io.Serializable;

/**
 * What the account server suggests for a new account (from the linked platform account): name,
 * avatar, gender and phone. Field names are the keys of its JSON.
 */
public class SuggestionBean implements Serializable {
    private String suggested_name;
    private String suggested_avatar;
    private int suggested_gender;
    private String phone;
    private String phone_cc;

    public String getSuggested_name() {
        return suggested_name;
    }

    public String getSuggested_avatar() {
        return suggested_avatar;
    }

    public int getSuggested_gender() {
        return suggested_gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhone_cc() {
        return phone_cc;
    }
}
