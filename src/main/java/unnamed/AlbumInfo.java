/*
 * Public fields of one QQ album: id, name, description, picture count and creation time.
 */
package unnamed;

/**
 * One QQ album (list_album).
 */
public class AlbumInfo {
    public String albumId;
    public String name;
    public String desc;
    public int picNum;
    public long createTime;
}
