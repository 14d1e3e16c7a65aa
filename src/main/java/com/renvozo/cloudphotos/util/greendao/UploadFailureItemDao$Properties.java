package com.renvozo.cloudphotos.util.greendao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity UploadFailureItem.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class UploadFailureItemDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Path = new Property(1, String.class, "path", false, "PATH");
    public final static Property Status = new Property(2, Integer.class, "status", false, "STATUS");
    public final static Property Time = new Property(3, Long.class, "time", false, "TIME");
}
