/*
 * Holds one file history record as a mutable bean. It has identifying strings (MD5, biztype, local
 * path and two URLs) plus size, index, retry-count and time fields. Every field, the numeric ones
 * included, is a wrapper type, so any of them can be null. The class does no arithmetic or
 * validation. For example, uploadedSize is not checked against fileSize.
 */
package com.taobao.message.db.model;

/**
 * One row of the "im_file_history" table.
 */
public class IMFileHistoryEntity {
    private Long id;
    private String fileMD5;
    private String biztype;
    private String filePath;
    /**
     * Because fileSize is a Long, code that unboxes it, such as long n = getFileSize(), throws
     * NullPointerException when the value was never set. The same applies to uploadedSize,
     * costTime and lastUpdateTime.
     */
    private Long fileSize;
    private String fileUrl;
    private String serverUrl;
    private Long uploadedSize;
    /**
     * lastUploadIndex and totalRetryCount are Integer wrappers, so a missing value is null rather
     * than 0. Callers that count or compare them must check for null first.
     */
    private Integer lastUploadIndex;
    private Integer totalRetryCount;
    private Long costTime;
    private Long lastUpdateTime;

    public IMFileHistoryEntity() {
    }

    /**
     * The twelve arguments are positional. The two URL Strings sit side by side, as do several
     * Longs, so swapping neighbours compiles and stores values in the wrong fields.
     */
    public IMFileHistoryEntity(Long id, String fileMD5, String biztype, String filePath, Long fileSize, String fileUrl, String serverUrl, Long uploadedSize, Integer lastUploadIndex, Integer totalRetryCount, Long costTime, Long lastUpdateTime) {
        this.id = id;
        this.fileMD5 = fileMD5;
        this.biztype = biztype;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.fileUrl = fileUrl;
        this.serverUrl = serverUrl;
        this.uploadedSize = uploadedSize;
        this.lastUploadIndex = lastUploadIndex;
        this.totalRetryCount = totalRetryCount;
        this.costTime = costTime;
        this.lastUpdateTime = lastUpdateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public String getBiztype() {
        return biztype;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public Long getUploadedSize() {
        return uploadedSize;
    }

    public void setUploadedSize(Long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    public Integer getLastUploadIndex() {
        return lastUploadIndex;
    }

    public void setLastUploadIndex(Integer lastUploadIndex) {
        this.lastUploadIndex = lastUploadIndex;
    }

    public Integer getTotalRetryCount() {
        return totalRetryCount;
    }

    public void setTotalRetryCount(Integer totalRetryCount) {
        this.totalRetryCount = totalRetryCount;
    }

    public Long getCostTime() {
        return costTime;
    }

    public void setCostTime(Long costTime) {
        this.costTime = costTime;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

}
