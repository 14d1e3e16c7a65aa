package com.renvozo.cloudphotos.app.account.bean;

import de.greenrobot.dao.Property;

/**
 * Properties of entity User.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class UserDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
    public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
    public final static Property Phone_cc = new Property(4, String.class, "phone_cc", false, "PHONE_CC");
    public final static Property Email = new Property(5, String.class, "email", false, "EMAIL");
    public final static Property Gender = new Property(6, Integer.class, "gender", false, "GENDER");
    public final static Property Country_id = new Property(7, Integer.class, "country_id", false, "COUNTRY_ID");
    public final static Property Province_id = new Property(8, Integer.class, "province_id", false, "PROVINCE_ID");
    public final static Property City_id = new Property(9, Integer.class, "city_id", false, "CITY_ID");
    public final static Property Is_auto_name = new Property(10, Integer.class, "is_auto_name", false, "IS_AUTO_NAME");
}
