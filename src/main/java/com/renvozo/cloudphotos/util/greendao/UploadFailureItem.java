/*
 * Plain data holder for one row of the upload failure list, read and written by
 * UploadFailureItemDao through its four fields in column order. The id stays null until the DAO
 * inserts the row and writes the new row id back.
 */
package com.renvozo.cloudphotos.util.greendao;

/**
 * Entity mapped to table "UPLOAD_FAILURE_ITEM": an upload that was given up, shown in the failure
 * list for seven days. Status 2 means the file no longer exists; it is null for an upload that
 * expired.
 */
public class UploadFailureItem {

    private Long id;
    private String path;
    private Integer status;
    private Long time;

    public UploadFailureItem(Long id, String path, Integer status, Long time) {
        this.id = id;
        this.path = path;
        this.status = status;
        this.time = time;
    }

    /** A failure record for a queued upload, keeping its path and time. */
    public UploadFailureItem(ReadyUploadItem item) {
        // Id is null so the insert assigns one, and status is null, the value the class comment
        // gives an expired upload.
        this(null, item.getPath(), null, item.getTime());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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
