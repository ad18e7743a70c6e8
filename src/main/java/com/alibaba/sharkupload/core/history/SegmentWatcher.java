/*
 * Tracks file uploads segment by segment and keeps a per-file history in a bounded memory cache,
 * backed by the store behind FileHistoryDaoProxy. startRecord stamps a segment's start time.
 * endRecord computes the segment's duration and speed, adds it to the file's history and writes
 * that history back. cleanRecord drops the stamp without recording anything. provide looks up a
 * history in memory, then in the store, then creates a fresh default, and isUploadEnd uses it to
 * decide completion. Every public method locks the singleton, so threads update the shared maps
 * one at a time.
 */
package com.alibaba.sharkupload.core.history;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.collection.LruCache;

import com.alibaba.anynetwork.log.LogProxy;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.history.bean.FileHistory;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.history.dao.FileHistoryDaoProxy;

import java.util.HashMap;

public class SegmentWatcher implements ISegmentProvider, ISegmentRecorder {

    public static SegmentWatcher instance = new SegmentWatcher();

    public static SegmentWatcher getInstance() {
        return instance;
    }

    private static final String TAG = "SegmentWatcher";

    /**
     * 存储当前正在上传的文件上传历史,实现持久化避免应用重启之后数据丢失
     */
    public LruCache<FileKey, FileHistory> historyHashMap = new LruCache<>(60);

    /**
     * 分片上传开始时，存储当前起始时间
     */
    public HashMap<FileSegment, Long> timeHashMap = new HashMap<>();

    private SegmentWatcher() {

    }

    /**
     * 需要设置为同步，因为多线程存在临界资源
     */
    @Override
    public synchronized void startRecord(FileSegment segment) {
        timeHashMap.put(segment, System.currentTimeMillis());
    }

    @WorkerThread
    @Override
    public synchronized void endRecord(FileSegment segment) {
        Long startTime = timeHashMap.remove(segment);
        long costTime = System.currentTimeMillis() - startTime;
        segment.costTime = costTime;
        float speed;
        speed = segment.costTime != 0 ? (float) segment.size * 1f / costTime : segment.size * 1f;
        segment.uploadspeed = speed;
        FileHistory history;
        history = provide(segment.fileKey);
        history.uploadedSize += segment.size;
        history.costTime += costTime;
        history.lastUploadIndex = segment.index;
        history.history.add(segment);
        LogProxy.getInstance().i(TAG, "endRecord() " + "分片大小=" + segment.size + ",起始位置=" + segment.startPosition + ",上传耗时=" + segment.costTime + ",上传速度=" + segment.uploadspeed + ",key" + segment.fileKey);

        // 更新持久化文件
        replaceIntoDataBase(segment.fileKey, history);
    }

    @Override
    public synchronized void cleanRecord(FileSegment segment) {
        timeHashMap.remove(segment);
    }

    @Override
    public synchronized void deleteFileHistory(FileKey fileKey) {
        deleteFormDataBase(fileKey);
        historyHashMap.remove(fileKey);
    }

    @WorkerThread
    @Override
    public synchronized FileHistory provide(@NonNull FileKey fileKey) {
        // 先读内存
        FileHistory history = historyHashMap.get(fileKey);
        if (history != null) {
            return history;
        }
        // 读沙盒缓存
        history = queryFromDataBase(fileKey);
        if (history != null) {
            historyHashMap.put(fileKey, history);
            return history;
        }

        // 持久化dafult文件
        history = FileHistory.generateFileHistory(fileKey);
        historyHashMap.put(fileKey, history);
        replaceIntoDataBase(fileKey, history);
        return history;
    }

    @Override
    @WorkerThread
    public synchronized boolean isUploadEnd(@NonNull FileKey fileKey) throws Exception {

        FileHistory history = provide(fileKey);
        if (history.uploadedSize == 0) {
            return false;

        }
        if (history.uploadedSize == history.fileSize) {
            if (TextUtils.isEmpty(history.uploadResult)) {
                deleteFileHistory(fileKey);
                throw new UploadException(UploadException.Code.CODE_EMPTY_FILE_URL, UploadException.Message.CODE_EMPTY_FILE_URL);
            }
            return true;
        }
        return false;
    }

    private FileHistory queryFromDataBase(FileKey fileKey) {
        return FileHistoryDaoProxy.getInstance().queryFileHistory(fileKey);
    }

    private void replaceIntoDataBase(FileKey fileKey, FileHistory history) {
        FileHistoryDaoProxy.getInstance().replaceFileHistory(fileKey, history);
    }

    private void deleteFormDataBase(FileKey fileKey) {
        FileHistoryDaoProxy.getInstance().deleteFileHistory(fileKey);
    }

}
