package com.renvozo.cloudphotos.util.greendao;

import unnamed.ColumnProperty;

/**
 * Properties of entity ReadyDownloadItem.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class ReadyDownloadItemDao$Properties {
    
    
    /**
     * The first argument is the column position and must match the order in createTable and
     * readEntity. The fourth argument is true only for the primary key, _id.
     */
    public final static ColumnProperty Id = new ColumnProperty(0, Long.class, "id", true, "_id");
    public final static ColumnProperty Url = new ColumnProperty(1, String.class, "url", false, "URL");
    public final static ColumnProperty AlbumName = new ColumnProperty(2, String.class, "albumName", false, "ALBUM_NAME");
    public final static ColumnProperty AlbumId = new ColumnProperty(3, String.class, "albumId", false, "ALBUM_ID");
    public final static ColumnProperty Status = new ColumnProperty(4, Integer.class, "status", false, "STATUS");
    public final static ColumnProperty Thumb = new ColumnProperty(5, String.class, "thumb", false, "THUMB");
    public final static ColumnProperty Time = new ColumnProperty(6, Long.class, "time", false, "TIME");
    public final static ColumnProperty Path = new ColumnProperty(7, String.class, "path", false, "PATH");
    public final static ColumnProperty Progress = new ColumnProperty(8, Double.class, "progress", false, "PROGRESS");
    public final static ColumnProperty Size = new ColumnProperty(9, String.class, "size", false, "SIZE");
    public final static ColumnProperty LocalFilename = new ColumnProperty(10, String.class, "localFilename", false, "LOCAL_FILENAME");
}
