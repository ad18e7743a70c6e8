package com.alibaba.sharkupload.core.history.dao;

import com.alibaba.sharkupload.core.history.bean.FileHistoryEntity;
import com.alibaba.sharkupload.core.history.bean.FileKey;

/**
 * Storage of upload histories, supplied by the app.
 */
public interface IFileHistoryDao {

    FileHistoryEntity queryFileHistory(FileKey fileKey);

    void replaceFileHistory(FileKey fileKey, FileHistoryEntity entity);

    void deleteFileHistory(FileKey fileKey);

    /**
     * False makes the service delete a file's history once the file is uploaded.
     */
    boolean isSaveFileHistory();
}
