/*
 * Carries one queued download both as a stored row and as an object passed around in memory. Its
 * status code drives the download work and, through getDownloadStatus, the text shown for the
 * item. The copy constructor snapshots every stored field, so a posted copy keeps its values while
 * the original goes on changing.
 */
package com.renvozo.cloudphotos.util.greendao;

import com.renvozo.cloudphotos.R;

/**
 * Entity mapped to table "READY_DOWNLOAD_ITEM": one queued download. Status: 0 waiting, 1
 * downloading, 2 paused, 3 waiting for Wi-Fi, 4 done, 5 failed, 6 not found on the server, 7 not
 * found and already told.
 */
public class ReadyDownloadItem {

    private Long id;
    private String url;
    private String albumName;
    private String albumId;
    private Integer status;
    private String thumb;
    private Long time;
    private String path;
    private Double progress;
    private String size;
    private String localFilename;

    /** An empty item; also posted on its own to make the lists refresh. */
    public ReadyDownloadItem() {
    }

    /**
     * Full constructor in column order, used when reading a stored row; any argument may be null.
     */
    public ReadyDownloadItem(Long id, String url, String albumName, String albumId, Integer status, String thumb, Long time, String path, Double progress, String size, String localFilename) {
        this.id = id;
        this.url = url;
        this.albumName = albumName;
        this.albumId = albumId;
        this.status = status;
        this.thumb = thumb;
        this.time = time;
        this.path = path;
        this.progress = progress;
        this.size = size;
        this.localFilename = localFilename;
    }

    /** A copy, so that a posted item does not change under the subscriber. */
    public ReadyDownloadItem(ReadyDownloadItem item) {
        // Fields are copied one by one. The String, Long, Double and Integer objects shared with
        // the original are immutable, so later setter calls on either item never show in the
        // other.
        this(item.getId(), item.getUrl(), item.getAlbumName(), item.getAlbumId(), item.getStatus(), item.getThumb(), item.getTime(), item.getPath(), item.getProgress(), item.getSize(), item.getLocalFilename());
    }

    /** A new download of the original at url, waiting in the queue. */
    public ReadyDownloadItem(String url, String thumb, String localFilename, String size) {
        // Starts with status 0 (waiting), progress 0, the current time in milliseconds and no id,
        // album or path. The id comes from the database on insert, and path stays null until it is
        // set.
        this(null, url, null, null, 0, thumb, System.currentTimeMillis(), null, 0d, size, localFilename);
    }

    /** The text shown for a status. */
    public static int getDownloadStatus(Integer status) {
        switch (status) {
            case 0:
                return R.string.cloudphotos_wait_download;
            case 1:
                return R.string.cloudphotos_downloading;
            case 2:
                return R.string.cloudphotos_download_stop;
            case 3:
                return R.string.cloudphotos_wait_wifi;
            case 4:
                return R.string.cloudphotos_download_complete;
            case 5:
                return R.string.cloudphotos_download_failure;
            default:
                return R.string.cloudphotos_file_not_exist_at_server;
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Double getProgress() {
        return progress;
    }

    public void setProgress(Double progress) {
        this.progress = progress;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getLocalFilename() {
        return localFilename;
    }

    public void setLocalFilename(String localFilename) {
        this.localFilename = localFilename;
    }

}
