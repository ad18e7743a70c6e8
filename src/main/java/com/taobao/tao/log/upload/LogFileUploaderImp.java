/*
 * Uploads one log file at a time through the uploader library, as a process-wide singleton.
 * startUpload sets up the shared IUploaderManager on first use, with an environment that reports
 * the initializer's app version and appkey. It builds an UploadTask under a fixed biz type and
 * packs any meta info into a single "action" entry. It copies the file into a tmp folder under the
 * TLog file directory and uploads the copy, or the original path if copying fails. upload submits
 * the current task asynchronously, and TaskListenerImp passes the library's cancel, failure and
 * success callbacks to the FileUploadListener. Because mTask and mUploadManager are shared fields,
 * cancel acts on the most recent task.
 */
package com.taobao.tao.log.upload;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;
import com.taobao.tao.log.update.CommandInfo;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LogFileUploaderImp extends LogFileUploader {

    private static final String TAG = "TLog.LogFileUploaderImp";

    private static final String BIZCODE = "motu-debug-log";

    private CommandInfo mParmas;

    /**
     * Holds the last task built by startUpload; upload and cancel both act on it.
     */
    private IUploaderTask mTask;

    private IUploaderManager mUploadManager;

    /**
     * Read on every later startUpload, so meta info stays in effect until replaced.
     */
    private Map<String, Object> metaInfo;

    private static final LogFileUploaderImp INSTANCE = new LogFileUploaderImp();

    public static LogFileUploaderImp getInstance() {
        return INSTANCE;
    }

    /**
     * Both setters return the singleton so calls can be chained.
     */
    public LogFileUploaderImp setParams(CommandInfo commandInfo) {
        this.mParmas = commandInfo;
        return INSTANCE;
    }

    public LogFileUploaderImp setMetaInfo(Map<String, Object> metaInfo) {
        this.metaInfo = metaInfo;
        return INSTANCE;
    }

    @Override
    public void startUpload(String filePath, FileUploadListener listener) {
        // initialize runs only when the shared manager reports it is not yet initialized.
        mUploadManager = UploaderCreator.get();

        if (!mUploadManager.isInitialized()) {
            UploaderEnvironmentImpl env = new UploaderEnvironmentImpl(TLogInitializer.getInstance().getContext()) {
                @Override
                public String getAppVersion() {
                    return TLogInitializer.getInstance().getAppVersion();
                }

                @Override
                public String getAppKey() {
                    return TLogInitializer.getInstance().getAppkey();
                }

                @Override
                public int getEnvironment() {
                    return 0;
                }
            };

            mUploadManager.initialize(TLogInitializer.getInstance().getContext(), new UploaderDependencyImpl(TLogInitializer.getInstance().getContext(), env));
        }
        UploadTask task = new UploadTask();
        task.bizType = BIZCODE;
        task.fileType = ".log";
        if (metaInfo != null) {
            Map<String, String> meta = new HashMap<String, String>();
            // The whole map becomes one JSON string under "action", so {k=v} gives action ->
            // {"k":"v"}.
            meta.put("action",JSON.toJSON(metaInfo).toString());
            task.metaInfo = meta;
        }

        // Copies go to the tmp folder under the file directory, created with parents if absent.
        // Each copy keeps the source file's name, so files with the same name map to the same temp
        // path.
        File tempDir = new File(TLogInitializer.getInstance().getFileDir() + File.separator + "tmp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        File originf = new File(filePath);
        File tempF = new File(tempDir, originf.getName());

        try {
            originf = TLogUtils.copyFile(originf, tempF);
            // A null or missing copy means the original path is uploaded instead.
            if (originf == null || !originf.exists()) {
                task.filePath = filePath;
            } else {
                task.filePath = originf.getAbsolutePath();
            }
            mTask = task;
            upload(task.filePath, listener);
        } catch (IOException e) {
            e.printStackTrace();
            task.filePath = filePath;
            mTask = task;
            upload(task.filePath, listener);
        }
    }

    @Override
    public void upload(String filePath, FileUploadListener listener) {
        Log.i(TAG, "the file " + filePath + " is addTask to the uploader thread!");
        // mTask, not filePath, decides what is uploaded, and filePath is only logged. startUpload
        // must have set mTask and mUploadManager before this call.
        mUploadManager.uploadAsync(mTask, new TaskListenerImp(listener), null);
    }

    @Override
    public void cancel() {
        // Before the first startUpload there is no task or manager, so cancel does nothing.
        if (mTask != null && mUploadManager != null) {
            mUploadManager.cancelAsync(mTask);
        }
    }

    class TaskListenerImp implements ITaskListener {

        FileUploadListener listener;

        TaskListenerImp(FileUploadListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCancel(IUploaderTask task) {
            if (listener != null) {
                // A cancel reaches the listener as an error with code "cancel" and subcode "1".
                listener.onError("cancel", "1", "the upload task is canceled!");
            }
        }

        @Override
        public void onFailure(IUploaderTask task, TaskError error) {
            if (listener != null) {
                // The library's error code, subcode and message are passed through unchanged.
                listener.onError(error.code, error.subcode, error.info);
            }
        }

        /**
         * Pause, progress, resume, start and wait callbacks are ignored.
         */
        @Override
        public void onPause(IUploaderTask task) {

        }

        @Override
        public void onProgress(IUploaderTask task, int progress) {

        }

        @Override
        public void onResume(IUploaderTask task) {

        }

        @Override
        public void onStart(IUploaderTask task) {

        }

        @Override
        public void onSuccess(IUploaderTask task, ITaskResult result) {
            if (listener != null) {
                // Reports the path the library uploaded, which is the temp copy when copying
                // worked, together with the returned file URL.
                listener.onSucessed(task.getFilePath(), result.getFileUrl());
            }
        }

        @Override
        public void onWait(IUploaderTask task) {

        }
    }

    /**
     * Data holder the uploader reads through the IUploaderTask getters; metaInfo stays null when
     * no meta info was set.
     */
    class UploadTask implements IUploaderTask {
        public String bizType;
        public String filePath;
        public String fileType;
        public Map<String, String> metaInfo;

        @Override
        public String getBizType() {
            return bizType;
        }

        @Override
        public String getFilePath() {
            return filePath;
        }

        @Override
        public String getFileType() {
            return fileType;
        }

        @Override
        public Map<String, String> getMetaInfo() {
            return metaInfo;
        }
    }
}
