/*
 * Holds one queued upload both as a stored row and as the object the upload code updates and
 * posts. The fifteen-argument constructor follows the table's column order, and
 * ReadyUploadItemDao.readEntity calls it. The two short constructors queue a new file with status
 * 0, progress 0 and the current time. isCancel lives only in memory: the DAO neither binds nor
 * reads it, so after a reload it is false.
 */
package com.renvozo.cloudphotos.util.greendao;

import com.renvozo.cloudphotos.R;

/**
 * Entity mapped to table "READY_UPLOAD_ITEM": one queued upload. Status: 0 queued, 1 to start now,
 * 2 uploading, 3 uploading (notified), 4 paused or cancelled, 5 failed, 6 waiting for Wi-Fi, 7
 * moved to the failure table. The token, storage file name, expiry, signature and cover are kept
 * in the row so that an upload can resume after a restart.
 */
public class ReadyUploadItem {

    private Long id;
    private String path;
    private String albumId;
    private String albumName;
    private Integer status;
    private Long time;
    private Double progress;
    /**
     * Boxed so that a NULL column reads as null; the DAO stores it as 1 or 0.
     */
    private Boolean isCompress;
    private String compressPath;
    private String token;
    private String filename;
    /**
     * Starts at 0 for a newly queued upload.
     */
    private Long expires;
    private String extra;
    private String coverPic;
    private String coverPicSig;
    /** Set while the user cancels a running upload; not stored. */
    private boolean isCancel;

    /**
     * Arguments follow the column order of READY_UPLOAD_ITEM; id is null until the row is
     * inserted.
     */
    public ReadyUploadItem(Long id, String path, String albumId, String albumName, Integer status, Long time, Double progress, Boolean isCompress, String compressPath, String token, String filename, Long expires, String extra, String coverPic, String coverPicSig) {
        this.id = id;
        this.path = path;
        this.albumId = albumId;
        this.albumName = albumName;
        this.status = status;
        this.time = time;
        this.progress = progress;
        this.isCompress = isCompress;
        this.compressPath = compressPath;
        this.token = token;
        this.filename = filename;
        this.expires = expires;
        this.extra = extra;
        this.coverPic = coverPic;
        this.coverPicSig = coverPicSig;
    }

    /** A copy, so that a posted item does not change under the subscriber. */
    public ReadyUploadItem(ReadyUploadItem item) {
        // Every stored field is copied. The objects shared with the original are immutable, so
        // changing a field on one item never shows in the other.
        this(item.getId(), item.getPath(), item.getAlbumId(), item.getAlbumName(), item.getStatus(), item.getTime(), item.getProgress(), item.getIsCompress(), item.getCompressPath(), item.getToken(), item.getFilename(), item.getExpires(), item.getExtra(), item.getCoverPic(), item.getCoverPicSig());
        // isCancel is copied separately because the column constructor has no place for it;
        // without this line a copy would always read false.
        this.isCancel = item.getIsCancel();
    }

    /** A new upload of the file at path into the default album, queued. */
    public ReadyUploadItem(String path, boolean isCompress) {
        // albumId and albumName both stay null on this path.
        this(path, null, isCompress, null);
    }

    /** A new upload of the file at path into the given album, queued. */
    public ReadyUploadItem(String path, String albumId, boolean isCompress, String albumName) {
        // New rows start with status 0, progress 0, expires 0 and the current time in
        // milliseconds. Token, storage file name, extra and cover fields stay null until set, and
        // id stays null so that insert assigns it.
        this(null, path, albumId, albumName, 0, System.currentTimeMillis(), 0d, isCompress, null, null, null, 0L, null, null, null);
    }

    /** The text shown for a status. */
    public static int getUploadStatus(int status) {
        switch (status) {
            case 0:
            case 1:
                return R.string.cloudphotos_wait_upload;
            case 2:
            case 3:
                return R.string.cloudphotos_on_going;
            case 4:
                return R.string.cloudphotos_upload_stop;
            case 6:
                return R.string.cloudphotos_wait_wifi;
            default:
                return R.string.cloudphotos_upload_failure;
        }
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

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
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

    public Double getProgress() {
        return progress;
    }

    public void setProgress(Double progress) {
        this.progress = progress;
    }

    public Boolean getIsCompress() {
        return isCompress;
    }

    public void setIsCompress(Boolean isCompress) {
        this.isCompress = isCompress;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Long getExpires() {
        return expires;
    }

    public void setExpires(Long expires) {
        this.expires = expires;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getCoverPicSig() {
        return coverPicSig;
    }

    public void setCoverPicSig(String coverPicSig) {
        this.coverPicSig = coverPicSig;
    }

    /**
     * Read by the copy constructor; no table column holds this flag.
     */
    public boolean getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

}
