/*
 * Stores resumable-upload progress for the upload framework in a per-user database table, keyed by
 * the file's MD5 together with its business type. Query returns the row with the lowest id that
 * was updated within the validity window, converted into the framework's history object. Replace
 * updates that row in place if one exists, and inserts a row if not. Delete removes every row with
 * that key. The constructor reads the window length and a switch from the config center, and while
 * the switch is set all three operations do nothing. Database errors are logged and swallowed, so
 * a failed query looks the same as having no history.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.upload;

import android.text.TextUtils;

import com.alibaba.sharkupload.core.history.bean.FileHistoryEntity;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.history.dao.IFileHistoryDao;
import com.taobao.message.chat.component.expression.oldwangxin.upload.IMUploadRequest;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.IMFileHistoryEntityDao;
import com.taobao.message.db.model.IMFileHistoryEntity;
import com.taobao.message.kit.ConfigManager;

import java.util.List;

/**
 * @description 阿里聊天本地文件历史记录持久化
 */
public class IMFileHistoryDao implements IFileHistoryDao{

    /**
     * 上传记录的有效期
     */
    private static final String ORANGE_KEY_UPDATE_INTERVAL = "ORANGE_KEY_UPDATE_INTERVAL";
    /**
     * 开关
     */
    private static final String ORANGE_KEY_FILE_HISTORY_ENABLE = "ORANGE_KEY_FILE_HISTORY_ENABLE";
    /**
     * 默认有效期为180天
     */
    private long UPDATE_INTERVAL = 180L * 24 * 60 * 60 * 1000;
    /**
     * When true, query returns null and replace and delete return at once without touching the
     * database. isSaveFileHistory still reports true.
     */
    private boolean disable = false;
    public IMFileHistoryDao(){
        try {
            // A config value that is missing or not numeric makes Long.valueOf throw, and the
            // exception is swallowed, leaving the default of 180 days (15,552,000,000 ms). The
            // 180L literal keeps that product in long arithmetic.
            UPDATE_INTERVAL = Long.valueOf(
                ConfigManager.getInstance().getConfigCenter().getBusinessConfig(ORANGE_KEY_UPDATE_INTERVAL,
                    "" + UPDATE_INTERVAL));
        }catch (Throwable e){}
        try {
            // Any non-empty value for this key sets disable, whatever the text is.
            if(!TextUtils.isEmpty(
                ConfigManager.getInstance().getConfigCenter().getBusinessConfig(ORANGE_KEY_FILE_HISTORY_ENABLE,
                    ""))){
                disable = true;
            }
        }catch (Throwable e){}
    }
    @Override
    public boolean isSaveFileHistory() {
        return true;
    }

    @Override
    public FileHistoryEntity queryFileHistory(FileKey fileKey) {
        if (disable){
            return null;
        }
        // Callers must pass an IMUploadRequest.IMFileKey. The cast is outside the try, so any
        // other FileKey type throws ClassCastException to the caller. A null key passes the cast
        // and returns null.
        IMUploadRequest.IMFileKey imFileKey = (IMUploadRequest.IMFileKey) fileKey;
        if (null == imFileKey) {
            return null;
        }
        try {
            // Rows last updated more than UPDATE_INTERVAL ago are skipped. With the default, a row
            // last written 200 days ago is not found, and the upload starts again from the
            // beginning.
            FileHistoryEntity historyEntity = addHistory(DatabaseManager.Companion.getInstance(imFileKey.userId).getSession().getIMFileHistoryEntityDao().queryBuilder()
                .where(IMFileHistoryEntityDao.Properties.FileMD5.eq(imFileKey.fileMD5),
                    IMFileHistoryEntityDao.Properties.Biztype.eq(imFileKey.biztype),
                    IMFileHistoryEntityDao.Properties.LastUpdateTime.gt(System.currentTimeMillis() - UPDATE_INTERVAL))
                .orderAsc(IMFileHistoryEntityDao.Properties.Id)
                .limit(1).list());
            if(historyEntity == null){
                WxLog.e("jdoe@emotion", "IMFileHiistoryDao queryFileHistory \u6ca1\u6709\u4e0a\u4f20\u8bb0\u5f55\u6216\u8005\u8bb0\u5f55\u8fc7\u671f filekey="+fileKey);
            }
            return historyEntity;
        }catch (Throwable e){
            WxLog.e("IFileHistoryDao", "", e);
            return null;
        }
    }

    @Override
    public void replaceFileHistory(FileKey fileKey, FileHistoryEntity history) {
        if (disable){
            return;
        }
        IMUploadRequest.IMFileKey imFileKey = (IMUploadRequest.IMFileKey)fileKey;
        if (null == imFileKey || null == history) {
            return;
        }
        WxLog.e("jdoe@emotion", "IMFileHiistoryDao replaceFileHistory \u66f4\u65b0\u8bb0\u5f55 filekey="+fileKey);
        try {
            // Unlike the query, this lookup has no age filter, so an expired row with the same key
            // is overwritten instead of a second row being added.
            IMFileHistoryEntity his = DatabaseManager.Companion.getInstance(imFileKey.userId).getSession().getIMFileHistoryEntityDao().queryBuilder()
                .where(IMFileHistoryEntityDao.Properties.FileMD5.eq(imFileKey.fileMD5),
                    IMFileHistoryEntityDao.Properties.Biztype.eq(imFileKey.biztype))
                .orderAsc(IMFileHistoryEntityDao.Properties.Id)
                .limit(1).unique();
            if(his != null){
                IMFileHistoryEntity newHis = generateContentValues(imFileKey, history);
                // Reusing the existing id makes update write over that row.
                newHis.setId(his.getId());
                DatabaseManager.Companion.getInstance(imFileKey.userId).getSession().getIMFileHistoryEntityDao().update(newHis);
            }else{
                IMFileHistoryEntity newHis = generateContentValues(imFileKey, history);
                DatabaseManager.Companion.getInstance(imFileKey.userId).getSession().getIMFileHistoryEntityDao().insert(newHis);
            }

        }catch (Throwable e){
            WxLog.e("IFileHistoryDao", "", e);
        }
    }

    /**
     * biztype comes from the key, but the MD5 and path come from the history object, so the stored
     * MD5 follows whatever the history object holds.
     */
    private IMFileHistoryEntity generateContentValues(IMUploadRequest.IMFileKey fileKey, FileHistoryEntity history){
        IMFileHistoryEntity IMFileHistoryEntity = new IMFileHistoryEntity();
        IMFileHistoryEntity.setBiztype(fileKey.biztype);
        IMFileHistoryEntity.setCostTime(history.costTime);
        IMFileHistoryEntity.setFileMD5(history.fileMD5);
        IMFileHistoryEntity.setFilePath(history.filePath);
        IMFileHistoryEntity.setFileSize(history.fileSize);
        // The framework's uploadResult is kept in the FileUrl column, and addHistory reads it back
        // from there.
        IMFileHistoryEntity.setFileUrl(history.uploadResult);
        IMFileHistoryEntity.setLastUpdateTime(history.lastUpdateTime);
        IMFileHistoryEntity.setLastUploadIndex(history.lastUploadIndex);
        IMFileHistoryEntity.setServerUrl(history.serverUrl);
        IMFileHistoryEntity.setTotalRetryCount(history.totalRetryCount);
        IMFileHistoryEntity.setUploadedSize(history.uploadedSize);
        return IMFileHistoryEntity;
    }

    @Override
    public void deleteFileHistory(FileKey fileKey) {
        if(disable){
            return;
        }
        IMUploadRequest.IMFileKey imFileKey = (IMUploadRequest.IMFileKey) fileKey;
        if(imFileKey == null){
            return;
        }
        WxLog.e("jdoe@emotion", "IMFileHiistoryDao deleteFileHistory \u51fa\u73b0\u5783\u573e\u4e0a\u4f20\u8bb0\u5f55! filekey="+fileKey);
        try {
            // There is no limit on this delete, so every row for this MD5 and business type is
            // removed, including expired ones.
            DatabaseManager.Companion.getInstance(imFileKey.userId).getSession().getIMFileHistoryEntityDao().queryBuilder()
                    .where(IMFileHistoryEntityDao.Properties.FileMD5.eq(imFileKey.fileMD5),
                            IMFileHistoryEntityDao.Properties.Biztype.eq(imFileKey.biztype))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

        }catch (Throwable e){
            WxLog.e("IFileHistoryDao", "", e);
        }
    }

    /**
     * Only the first element is converted. An empty list, a null list or a null first entry means
     * no history.
     */
    private FileHistoryEntity addHistory(List<IMFileHistoryEntity> fileHistorys) {
        if(fileHistorys == null || fileHistorys.isEmpty() || fileHistorys.get(0) == null){
            return null;
        }
        IMFileHistoryEntity his = fileHistorys.get(0);
        FileHistoryEntity historyEntity = new FileHistoryEntity();
        // The long row id is narrowed to int to fit the framework's id field. A null id throws
        // here, and the query's catch turns that into a null result.
        historyEntity.id = his.getId().intValue();
        historyEntity.costTime = his.getCostTime();
        historyEntity.fileMD5 = his.getFileMD5();
        historyEntity.filePath = his.getFilePath();
        historyEntity.serverUrl = his.getServerUrl();
        historyEntity.uploadResult = his.getFileUrl();
        historyEntity.fileSize = his.getFileSize();
        historyEntity.lastUpdateTime = his.getLastUpdateTime();
        historyEntity.lastUploadIndex = his.getLastUploadIndex();
        historyEntity.totalRetryCount = his.getTotalRetryCount();
        historyEntity.uploadedSize = his.getUploadedSize();
        return historyEntity;
    }
}
