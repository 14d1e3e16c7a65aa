/*
 * Plain entity read and written by DownloadFailureItemDao. The DAO's readEntity uses the
 * six-argument constructor, and an insert writes the generated row id back through setId. Every
 * field is a boxed type, so a database NULL maps to null.
 */
package com.renvozo.cloudphotos.util.greendao;

/**
 * Entity mapped to table "DOWNLOAD_FAILURE_ITEM": a download that was given up, shown in the
 * failure list for seven days. Status 2 means the original is gone from the server; it is null for
 * a download that expired.
 */
public class DownloadFailureItem {

    private Long id;
    private String url;
    private String thumb;
    private String file;
    private Integer status;
    private Long time;

    /**
     * Arguments follow the table's column order; id is null until the row is inserted.
     */
    public DownloadFailureItem(Long id, String url, String thumb, String file, Integer status, Long time) {
        this.id = id;
        this.url = url;
        this.thumb = thumb;
        this.file = file;
        this.status = status;
        this.time = time;
    }

    /** A failure record for a queued download, keeping its url, thumbnail, path and time. */
    public DownloadFailureItem(ReadyDownloadItem item) {
        // id and status are left null, so the database assigns the key on insert and the record
        // counts as an expiry, not a missing original; file takes the queue item's path.
        this(null, item.getUrl(), item.getThumb(), item.getPath(), null, item.getTime());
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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

}
