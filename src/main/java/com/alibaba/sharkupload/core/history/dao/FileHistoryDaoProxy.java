/*
 * Singleton facade over a pluggable IFileHistoryDao that converts between the in-memory
 * FileHistory and the stored FileHistoryEntity form. Every call goes straight to the delegate, so
 * setProxy must run before any other method. A missing stored entity comes back as null from
 * queryFileHistory, and a null history passed to replaceFileHistory is ignored rather than
 * written.
 */
package com.alibaba.sharkupload.core.history.dao;

import com.alibaba.sharkupload.core.history.bean.FileHistory;
import com.alibaba.sharkupload.core.history.bean.FileHistoryEntity;
import com.alibaba.sharkupload.core.history.bean.FileKey;

public class FileHistoryDaoProxy {

    private static FileHistoryDaoProxy instance = new FileHistoryDaoProxy();

    public static FileHistoryDaoProxy getInstance() {
        return instance;
    }

    private FileHistoryDaoProxy() {
    }

    private IFileHistoryDao proxy;

    public void setProxy(IFileHistoryDao proxy) {
        this.proxy = proxy;
    }

    public void deleteFileHistory(FileKey key) {
        proxy.deleteFileHistory(key);
    }

    public FileHistory queryFileHistory(FileKey key) {

        FileHistoryEntity entity = proxy.queryFileHistory(key);
        if (entity == null) {
            return null;
        }
        return FileHistory.generateFileHistory(key, entity);

    }

    public void replaceFileHistory(FileKey key, FileHistory history) {
        if (history != null) {
            replaceFileHistoryEntity(key, history.generateFileHistoryEntity());
        }
    }

    private void replaceFileHistoryEntity(FileKey key, FileHistoryEntity entity) {
        proxy.replaceFileHistory(key, entity);
    }

    public boolean isSaveFileHistory() {
        return proxy.isSaveFileHistory();
    }

}
