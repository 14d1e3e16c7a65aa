package com.renvozo.cloudphotos.util.greendao;

import unnamed.bsr;

/** 
 * Properties of entity UploadItem.
 */
public class UploadItemDao$Properties {
    
    /**
     * true marks _id as the primary key, the only such property.
     */
    public final static bsr Id = new bsr(0, Long.class, "id", true, "_id");
    public final static bsr File = new bsr(1, String.class, "file", false, "FILE");
    public final static bsr Size = new bsr(2, Integer.class, "size", false, "SIZE");
    public final static bsr Time = new bsr(3, Long.class, "time", false, "TIME");
    /**
     * Ordinal 4 means PROGRESS is bound at index 5 and read at offset + 4. Changing an ordinal
     * requires the same change in createTable, bindValues and readEntity.
     */
    public final static bsr Progress = new bsr(4, Double.class, "progress", false, "PROGRESS");
    public final static bsr ImageUrl = new bsr(5, String.class, "imageUrl", false, "IMAGE_URL");
    public final static bsr AlbumId = new bsr(6, Long.class, "albumId", false, "ALBUM_ID");
    public final static bsr LocalFileName = new bsr(7, String.class, "localFileName", false, "LOCAL_FILE_NAME");
    public final static bsr Thumbnail = new bsr(8, String.class, "thumbnail", false, "THUMBNAIL");
    public final static bsr AlbumName = new bsr(9, String.class, "albumName", false, "ALBUM_NAME");
    public final static bsr CoverPic = new bsr(10, String.class, "coverPic", false, "COVER_PIC");
}
