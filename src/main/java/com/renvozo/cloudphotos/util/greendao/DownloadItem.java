/*
 * Plain entity for a finished download, built from the queue's ReadyDownloadItem. Boxed fields let
 * a database NULL read back as null. The full constructor takes every column in table order, so it
 * must change whenever the table does.
 */
package com.renvozo.cloudphotos.util.greendao;

/**
 * Entity mapped to table "DOWNLOAD_ITEM": one finished download, shown in the completed list for
 * seven days.
 */
public class DownloadItem {

    private Long id;
    private String file;
    private String url;
    private String albumName;
    private Long albumId;
    private Long time;
    private String thumbS;
    private String thumbN;
    private String thumbL;

    /**
     * Arguments follow the column order; id is null until the row is inserted.
     */
    public DownloadItem(Long id, String file, String url, String albumName, Long albumId, Long time, String thumbS, String thumbN, String thumbL) {
        this.id = id;
        this.file = file;
        this.url = url;
        this.albumName = albumName;
        this.albumId = albumId;
        this.time = time;
        this.thumbS = thumbS;
        this.thumbN = thumbN;
        this.thumbL = thumbL;
    }

    /**
     * A finished download made from its queue row: the file is the local path the original was
     * saved to, and the time is now, which the seven-day list filters on.
     */
    public DownloadItem(ReadyDownloadItem item) {
        // The queue stores albumId as a String and this entity as a Long, so it is parsed. "42"
        // becomes 42L, null stays null, and text that is not a whole number makes Long.valueOf
        // throw NumberFormatException. The queue's single thumb fills thumbS, while thumbN and
        // thumbL start null.
        this(null, item.getPath(), item.getUrl(), item.getAlbumName(), item.getAlbumId() == null ? null : Long.valueOf(item.getAlbumId()), System.currentTimeMillis(), item.getThumb(), null, null);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getThumbS() {
        return thumbS;
    }

    public void setThumbS(String thumbS) {
        this.thumbS = thumbS;
    }

    public String getThumbN() {
        return thumbN;
    }

    public void setThumbN(String thumbN) {
        this.thumbN = thumbN;
    }

    public String getThumbL() {
        return thumbL;
    }

    public void setThumbL(String thumbL) {
        this.thumbL = thumbL;
    }

}
