/*
 * Holds the upload progress of one file in memory and converts it to and from the stored
 * FileHistoryEntity row. Entity rows carry no parts, so a history rebuilt from one starts with an
 * empty part list. SizeDecisionMaker reads uploadedSize, fileSize and lastUploadIndex to cut the
 * next part.
 */
package com.alibaba.sharkupload.core.history.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What has been uploaded of one file: bytes done, time spent, the index of the last part and, once
 * the server has the whole file, its answer. The parts sent in this process are listed in history.
 */
public class FileHistory {

    public String fileMD5;

    public String filePath;

    public String serverUrl;

    public long fileSize;

    public long uploadedSize;

    /**
     * The next part's index is lastUploadIndex + 1, so the -1 start makes a fresh file's first
     * part index 0.
     */
    public int lastUploadIndex = -1;

    public int totalRetryCount;

    public long costTime;

    public long lastUpdateTime;

    public String uploadResult;

    public List<FileSegment> history = new ArrayList<FileSegment>();

    /**
     * A fresh history: nothing uploaded, the size read from the file.
     */
    public static FileHistory generateFileHistory(FileKey fileKey) {
        FileHistory fileHistory = new FileHistory();
        fileHistory.fileMD5 = fileKey.fileMD5;
        fileHistory.filePath = fileKey.filePath;
        fileHistory.serverUrl = fileKey.serverUrl;
        // A null path gives size 0, and File.length also gives 0 for a missing file. Either way
        // nothing remains to upload.
        fileHistory.fileSize = fileKey.filePath == null ? 0 : new File(fileKey.filePath).length();
        fileHistory.lastUpdateTime = System.currentTimeMillis();
        return fileHistory;
    }

    /**
     * Rebuilds a history from a stored row. A non-null string in the row wins over the key, and a
     * null one falls back to the key's value. The numbers are copied as stored. The history list
     * stays empty because the row keeps no parts.
     */
    public static FileHistory generateFileHistory(FileKey fileKey, FileHistoryEntity entity) {
        FileHistory fileHistory = new FileHistory();
        fileHistory.fileMD5 = entity.fileMD5 != null ? entity.fileMD5 : fileKey.fileMD5;
        fileHistory.filePath = entity.filePath != null ? entity.filePath : fileKey.filePath;
        fileHistory.serverUrl = entity.serverUrl != null ? entity.serverUrl : fileKey.serverUrl;
        fileHistory.fileSize = entity.fileSize;
        fileHistory.uploadedSize = entity.uploadedSize;
        fileHistory.lastUploadIndex = entity.lastUploadIndex;
        fileHistory.totalRetryCount = entity.totalRetryCount;
        fileHistory.costTime = entity.costTime;
        fileHistory.lastUpdateTime = entity.lastUpdateTime;
        fileHistory.uploadResult = entity.uploadResult;
        return fileHistory;
    }

    public FileHistoryEntity generateFileHistoryEntity() {
        FileHistoryEntity entity = new FileHistoryEntity();
        entity.fileMD5 = fileMD5;
        entity.filePath = filePath;
        entity.serverUrl = serverUrl;
        entity.fileSize = fileSize;
        entity.uploadedSize = uploadedSize;
        entity.lastUploadIndex = lastUploadIndex;
        entity.totalRetryCount = totalRetryCount;
        entity.costTime = costTime;
        // This is stamped with the current time, not copied from lastUpdateTime, so the row
        // records when it was produced.
        entity.lastUpdateTime = System.currentTimeMillis();
        entity.uploadResult = uploadResult;
        return entity;
    }

    @Override
    public String toString() {
        // Only the count of parts is printed, which keeps the text short for a long history.
        return "FileHistory{md5=" + fileMD5 + ",filePath=" + filePath + ",fileSize=" + fileSize + ",uploadedSize=" + uploadedSize
                + ",lastUploadIndex=" + lastUploadIndex + ",costTime=" + costTime + ",uploadResult=" + uploadResult + ",parts=" + history.size() + "}";
    }
}
