/*
 * Plain data holder for one completed upload: the file and its size, the remote image URL, the
 * album it went to with that album's name and cover picture, and the local file name and
 * thumbnail. Only the short constructor fills the time on its own, with the current wall-clock
 * time in milliseconds; every other value comes from the caller or a setter. Progress is never set
 * by any constructor here.
 */
package com.renvozo.cloudphotos.util.greendao;

/**
 * Entity mapped to table "UPLOAD_ITEM": one finished upload, shown in the completed list for seven
 * days.
 */
public class UploadItem {

    /**
     * Null until the row is stored and given a key.
     */
    private Long id;
    /** Not-null value. */
    private String file;
    private Integer size;
    private Long time;
    private Double progress;
    private String imageUrl;
    private Long albumId;
    private String localFileName;
    private String thumbnail;
    private String albumName;
    private String coverPic;

    /**
     * Leaves every field null, including file, so the caller must set file before the object is
     * saved.
     */
    public UploadItem() {
    }

    /**
     * Parameters follow the field order, which a mapping by column position relies on.
     */
    public UploadItem(Long id, String file, Integer size, Long time, Double progress, String imageUrl, Long albumId, String localFileName, String thumbnail, String albumName, String coverPic) {
        this.id = id;
        this.file = file;
        this.size = size;
        this.time = time;
        this.progress = progress;
        this.imageUrl = imageUrl;
        this.albumId = albumId;
        this.localFileName = localFileName;
        this.thumbnail = thumbnail;
        this.albumName = albumName;
        this.coverPic = coverPic;
    }

    /**
     * A freshly completed upload: stamped with the current time, since the completed list only
     * shows rows of the last seven days.
     */
    public UploadItem(String file, int size, String imageUrl, long albumId, String localFileName, String thumbnail, String albumName, String coverPic) {
        // The int size and long albumId are boxed here, so they are never null from this path,
        // while id and progress are null.
        this(null, file, size, System.currentTimeMillis(), null, imageUrl, albumId, localFileName, thumbnail, albumName, coverPic);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public String getFile() {
        return file;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setFile(String file) {
        this.file = file;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Double getProgress() {
        return progress;
    }

    public void setProgress(Double progress) {
        this.progress = progress;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

}
