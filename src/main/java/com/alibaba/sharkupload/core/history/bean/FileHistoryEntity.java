package com.alibaba.sharkupload.core.history.bean;

/**
 * The stored form of a FileHistory, one row per file; the parts themselves are not stored.
 */
public class FileHistoryEntity {

    public int id;

    public String fileMD5;

    public String filePath;

    public String serverUrl;

    public long fileSize;

    public long uploadedSize;

    public int lastUploadIndex;

    public int totalRetryCount;

    public long costTime;

    public long lastUpdateTime;

    /**
     * The parsed server answer of the last part, as IUploadResultParser.packToDB gives it.
     */
    public String uploadResult;
}
