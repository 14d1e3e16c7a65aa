package com.renvozo.cloudphotos.app.account.bean;

import de.greenrobot.dao.Property;

/**
 * Properties of entity ExternalPlatformUser.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class ExternalPlatformUserDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Screen_name = new Property(1, String.class, "screen_name", false, "SCREEN_NAME");
}
