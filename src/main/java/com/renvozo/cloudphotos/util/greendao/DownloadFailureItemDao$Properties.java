package com.renvozo.cloudphotos.util.greendao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity DownloadFailureItem.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class DownloadFailureItemDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Url = new Property(1, String.class, "url", false, "URL");
    public final static Property Thumb = new Property(2, String.class, "thumb", false, "THUMB");
    public final static Property File = new Property(3, String.class, "file", false, "FILE");
    public final static Property Status = new Property(4, Integer.class, "status", false, "STATUS");
    public final static Property Time = new Property(5, Long.class, "time", false, "TIME");
}
