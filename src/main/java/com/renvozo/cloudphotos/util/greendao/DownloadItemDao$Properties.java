package com.renvozo.cloudphotos.util.greendao;

import unnamed.bsr;

/**
 * Properties of entity DownloadItem.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class DownloadItemDao$Properties {
    /**
     * The first argument is the column position and must match createTable and readEntity. Only Id
     * passes true, and its column is named "_id" rather than "ID".
     */
    public final static bsr Id = new bsr(0, Long.class, "id", true, "_id");
    public final static bsr File = new bsr(1, String.class, "file", false, "FILE");
    public final static bsr Url = new bsr(2, String.class, "url", false, "URL");
    public final static bsr AlbumName = new bsr(3, String.class, "albumName", false, "ALBUM_NAME");
    public final static bsr AlbumId = new bsr(4, Long.class, "albumId", false, "ALBUM_ID");
    public final static bsr Time = new bsr(5, Long.class, "time", false, "TIME");
    public final static bsr ThumbS = new bsr(6, String.class, "thumbS", false, "THUMB_S");
    public final static bsr ThumbN = new bsr(7, String.class, "thumbN", false, "THUMB_N");
    /**
     * Adding a field means appending a constant here with the next position, in step with the DAO.
     */
    public final static bsr ThumbL = new bsr(8, String.class, "thumbL", false, "THUMB_L");
}
