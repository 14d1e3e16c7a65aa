package com.renvozo.cloudphotos.util.greendao;

import de.greenrobot.dao.Property;

/** 
 * Properties of entity UploadItem.
 */
public class UploadItemDao$Properties {
    
    /**
     * true marks _id as the primary key, the only such property.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property File = new Property(1, String.class, "file", false, "FILE");
    public final static Property Size = new Property(2, Integer.class, "size", false, "SIZE");
    public final static Property Time = new Property(3, Long.class, "time", false, "TIME");
    /**
     * Ordinal 4 means PROGRESS is bound at index 5 and read at offset + 4. Changing an ordinal
     * requires the same change in createTable, bindValues and readEntity.
     */
    public final static Property Progress = new Property(4, Double.class, "progress", false, "PROGRESS");
    public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
    public final static Property AlbumId = new Property(6, Long.class, "albumId", false, "ALBUM_ID");
    public final static Property LocalFileName = new Property(7, String.class, "localFileName", false, "LOCAL_FILE_NAME");
    public final static Property Thumbnail = new Property(8, String.class, "thumbnail", false, "THUMBNAIL");
    public final static Property AlbumName = new Property(9, String.class, "albumName", false, "ALBUM_NAME");
    public final static Property CoverPic = new Property(10, String.class, "coverPic", false, "COVER_PIC");
}
