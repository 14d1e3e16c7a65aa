package com.renvozo.cloudphotos.util.greendao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity ReadyDownloadItem.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class ReadyDownloadItemDao$Properties {
    
    
    /**
     * The first argument is the column position and must match the order in createTable and
     * readEntity. The fourth argument is true only for the primary key, _id.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Url = new Property(1, String.class, "url", false, "URL");
    public final static Property AlbumName = new Property(2, String.class, "albumName", false, "ALBUM_NAME");
    public final static Property AlbumId = new Property(3, String.class, "albumId", false, "ALBUM_ID");
    public final static Property Status = new Property(4, Integer.class, "status", false, "STATUS");
    public final static Property Thumb = new Property(5, String.class, "thumb", false, "THUMB");
    public final static Property Time = new Property(6, Long.class, "time", false, "TIME");
    public final static Property Path = new Property(7, String.class, "path", false, "PATH");
    public final static Property Progress = new Property(8, Double.class, "progress", false, "PROGRESS");
    public final static Property Size = new Property(9, String.class, "size", false, "SIZE");
    public final static Property LocalFilename = new Property(10, String.class, "localFilename", false, "LOCAL_FILENAME");
}
