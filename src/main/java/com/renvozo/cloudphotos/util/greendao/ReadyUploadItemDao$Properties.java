package com.renvozo.cloudphotos.util.greendao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity ReadyUploadItem.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class ReadyUploadItemDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Path = new Property(1, String.class, "path", false, "PATH");
    public final static Property AlbumId = new Property(2, String.class, "albumId", false, "ALBUM_ID");
    public final static Property AlbumName = new Property(3, String.class, "albumName", false, "ALBUM_NAME");
    public final static Property Status = new Property(4, Integer.class, "status", false, "STATUS");
    public final static Property Time = new Property(5, Long.class, "time", false, "TIME");
    public final static Property Progress = new Property(6, Double.class, "progress", false, "PROGRESS");
    public final static Property IsCompress = new Property(7, Boolean.class, "isCompress", false, "IS_COMPRESS");
    public final static Property CompressPath = new Property(8, String.class, "compressPath", false, "COMPRESS_PATH");
    public final static Property Token = new Property(9, String.class, "token", false, "TOKEN");
    public final static Property Filename = new Property(10, String.class, "filename", false, "FILENAME");
    public final static Property Expires = new Property(11, Long.class, "expires", false, "EXPIRES");
    public final static Property Extra = new Property(12, String.class, "extra", false, "EXTRA");
    public final static Property CoverPic = new Property(13, String.class, "coverPic", false, "COVER_PIC");
    public final static Property CoverPicSig = new Property(14, String.class, "coverPicSig", false, "COVER_PIC_SIG");
}
