/*
 * Holds a nullable id and a screen name with plain getters and setters. The constructor takes them
 * in column order, which is how ExternalPlatformUserDao.readEntity builds one from a cursor row.
 */
package com.renvozo.cloudphotos.app.account.bean;

import java.io.Serializable;

/**
 * Entity mapped to table "EXTERNAL_PLATFORM_USER": a platform account linked to a user.
 */
public class ExternalPlatformUser implements Serializable {

    private Long id;
    private String screen_name;

    public ExternalPlatformUser(Long id, String screen_name) {
        this.id = id;
        this.screen_name = screen_name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

}
