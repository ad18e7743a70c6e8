package com.taobao.tao.log.upload;

import android.content.Context;
import android.util.Log;

import com.taobao.tao.log.update.CommandInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Log file uploads asked for by the app (a feedback, say). This build has no log upload service (a logging
 * upload stand-in): a request is logged and its listener told that nothing was uploaded.
 */
public class LogFileUploadManager {
    private static final String TAG = "TLog.LogFileUploadManager";
    private static final String ERROR_CODE = "-1";
    private static final String ERROR_SUBCODE = "NO_UPLOADER";

    public LogFileUploadManager(Context context) {
    }

    /**
     * Uploads the log files whose names start with prefix, for bizCode, with extras as the upload's meta info.
     */
    public void uploadWithFilePrefix(String prefix, String bizCode, Map<String, String> extras,
                                     FileUploadListener listener) {
        Log.i(TAG, "upload of log files " + prefix + "* for " + bizCode + " " + extras + ": no log upload service");
        if (listener != null) {
            listener.onError(ERROR_CODE, ERROR_SUBCODE, "log upload is not available");
        }
    }

    private static LogFileUploadManager sInstance;
    private final List<String> files = new ArrayList<>();
    private CommandInfo reportParams;
    private boolean forceUpload;

    /** The one manager that the server's upload command (command 1) fills. */
    public static synchronized LogFileUploadManager getInstances(Context context) {
        if (sInstance == null) {
            sInstance = new LogFileUploadManager(context);
        }
        return sInstance;
    }

    public void setReportParams(CommandInfo commandInfo) {
        this.reportParams = commandInfo;
    }

    public synchronized void addFile(String path) {
        if (path != null && !files.contains(path)) {
            files.add(path);
        }
    }

    public synchronized void addFiles(List<String> paths) {
        for (String path : paths) {
            addFile(path);
        }
    }

    /** Upload on any network, not only on wifi. */
    public void isForceUpload(boolean force) {
        this.forceUpload = force;
    }

    public synchronized int getUploadTaskCount() {
        return files.size();
    }

    /** Nothing is uploading: this build sends no files. */
    public boolean isUploading() {
        return false;
    }

    /** Logs the files asked for and drops them, since there is no upload service. */
    public synchronized void startUpload() {
        Log.i(TAG, "upload of " + files + " (force " + forceUpload + ", task "
                + (reportParams == null ? null : reportParams.taskId) + "): no log upload service");
        files.clear();
    }
}
