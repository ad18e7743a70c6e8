/*
 * Reports upload statistics to the app monitor under the module "FileUpload" through one eagerly
 * created singleton. Each failure method sends a six-slot measure row to "uploadFailReason" with
 * "1" in exactly one slot, picked by its position in measureName. Most of these methods first
 * check a path, message or exception for a fixed substring and send nothing when it is absent. The
 * remaining methods send a success alarm, an upload counter, or total and per-segment timings,
 * each with its own dimension and measure names.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.upload;

import android.text.TextUtils;

import com.taobao.message.datasdk.ext.wx.utils.AppMonitorWrapper;

import java.io.File;

/**
 * @description 文件上传点位
 */
public class FileUploadPointer {

    /**
     * These shared dimension arrays are used only by the failure-reason stats. The timing methods
     * declare local arrays of the same names, which hide these fields.
     */
    private String[] dimensionName = {"UploadFail"};
    private String[] dimensionValue = {"UploadFail"};

    /**
     * The order here sets the slot meanings: 0 ENOSPC, 1 DNS, 2 token, 3 devNull, 4 ENOTDIR, 5
     * handshake. Every measureValue array below must keep this order and length.
     */
    private String[] measureName = {"ENOSPC", "DNS", "token", "devNull", "ENOTDIR", "handshake"};
    /**
     * This is created when the class loads and the constructor is private, so getInstance always
     * returns this one object.
     */
    private static FileUploadPointer instance = new FileUploadPointer();

    public static FileUploadPointer getInstance(){
        return instance;
    }

    private FileUploadPointer(){

    }

    /**
     * This reports only when the absolute path contains "dev/null/" with the trailing slash, so a
     * path lying under that directory matches but "/dev/null" on its own does not. A null file
     * reports nothing.
     */
    public void pointDevNull(File file) {
        if (file != null && !TextUtils.isEmpty(file.getAbsolutePath())
            && file.getAbsolutePath().contains("dev/null/")) {
            String[] measureValue = {"0", "0", "0", "1", "0", "0"};
            AppMonitorWrapper.statCommit("FileUpload",
                "uploadFailReason",
                dimensionName,
                dimensionValue,
                measureName,
                measureValue);
        }
    }

    /**
     * This sends the same devNull row as the overload above, but without checking any path.
     */
    public void pointDevNull() {
        String[] measureValue = {"0", "0", "0", "1", "0", "0"};
        AppMonitorWrapper.statCommit("FileUpload",
            "uploadFailReason",
            dimensionName,
            dimensionValue,
            measureName,
            measureValue);
    }

    public void pointToken(){
        String[] measureValue = {"0", "0", "1", "0", "0", "0"};
        AppMonitorWrapper.statCommit("FileUpload",
                "uploadFailReason",
                dimensionName,
                dimensionValue,
                measureName,
                measureValue);
    }

    /**
     * A message containing "Connection reset by peer" is counted in the handshake slot (index 5).
     * Any other message, or an empty one, is ignored.
     */
    public void pointSSL(String message) {
        if (!TextUtils.isEmpty(message)
            && message.contains("Connection reset by peer")) {
            String[] measureValue = {"0", "0", "0", "0", "0", "1"};
            AppMonitorWrapper.statCommit("FileUpload",
                "uploadFailReason",
                dimensionName,
                dimensionValue,
                measureName,
                measureValue);
        }
    }

    /**
     * The substring that must match ends with a space, so the hostname-lookup text must be
     * followed by more text to count.
     */
    public void pointDNS(String message) {
        if (!TextUtils.isEmpty(message)
            && message.contains("No address associated with hostname ")) {
            String[] measureValue = { "0", "1", "0", "0", "0", "0"};
            AppMonitorWrapper.statCommit("FileUpload",
                "uploadFailReason",
                dimensionName,
                dimensionValue,
                measureName,
                measureValue);
        }
    }

    /**
     * Null exceptions, null or empty messages, and messages without "ENOSPC" all send nothing.
     */
    public void pointENOSPC(Exception e) {
        if (e != null
            && !TextUtils.isEmpty(e.getMessage())
            && e.getMessage().contains("ENOSPC")) {
            String[] measureValue = {"1", "0", "0", "0", "0", "0"};
            AppMonitorWrapper.statCommit("FileUpload",
                "uploadFailReason",
                dimensionName,
                dimensionValue,
                measureName,
                measureValue);
        }
    }

    public void pointENOTDIR(){
        String[] measureValue = {"0", "0", "0", "0", "1", "0"};
        AppMonitorWrapper.statCommit("FileUpload",
            "uploadFailReason",
            dimensionName,
            dimensionValue,
            measureName,
            measureValue);
    }

    /**
     * This adds 1.0 to the "uploadTime" counter for each call.
     */
    public void pointUploadCount(){
        AppMonitorWrapper.counterCommit("FileUpload",
            "uploadTime",
            1.0);
    }

    public void pointUploadSuccess(){
        AppMonitorWrapper.alarmCommitSuccess("FileUpload",
            "uploadSuccessRatio");
    }

    /**
     * Both numbers are turned into decimal strings with string concatenation before they are
     * committed.
     */
    public void pointUploadTotaltime(long fileSize, long totalTime){
        String[] dimensionName = {"UploadTotal"};
        String[] dimensionValue = {"UploadTotal"};
        String[] measureName = {"fileSize", "totalTime"};
        String[] measureValue = {""+fileSize, ""+totalTime};
        AppMonitorWrapper.statCommit("FileUpload",
            "uploadTotalTime",
            dimensionName,
            dimensionValue,
            measureName,
            measureValue);
    }

    /**
     * isLast and id go into the row as given, beside the two numbers turned into strings.
     */
    public void pointUploadSegmentTime(long fileSize, long segmentSize, String isLast, String id){
        String[] dimensionName = {"Upload"};
        String[] dimensionValue = {"upload"};
        String[] measureName = {"uploadCostTime", "segmentSize", "isLast", "fileId"};
        String[] measureValue = {"" + fileSize, "" + segmentSize, isLast, id};
        AppMonitorWrapper.statCommit("FileUpload",
            "uploadCostTime",
            dimensionName,
            dimensionValue,
            measureName,
            measureValue);
    }
}
