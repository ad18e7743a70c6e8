/* Stand-in for the IM SDK's upload monitoring points (outside SDK, monitoring): nothing is
 * reported; each point is written to android.util.Log. */
package com.alibaba.mobileim.channel.upload;

import android.util.Log;

/**
 * Each point only writes one debug line under the tag FileUploadPointer, and
 * pointUploadSegmentTime leaves its fileSize argument out of that line.
 */
public class FileUploadPointer {

    private static final String TAG = "FileUploadPointer";
    private static final FileUploadPointer INSTANCE = new FileUploadPointer();

    public static FileUploadPointer getInstance() {
        return INSTANCE;
    }

    public void pointToken() {
        Log.d(TAG, "token error");
    }

    public void pointSSL(String message) {
        Log.d(TAG, "ssl error: " + message);
    }

    public void pointDNS(String message) {
        Log.d(TAG, "dns error: " + message);
    }

    public void pointENOSPC(Exception e) {
        Log.d(TAG, "no space: " + e);
    }

    public void pointENOTDIR() {
        Log.d(TAG, "not a directory");
    }

    public void pointDevNull() {
        Log.d(TAG, "empty file");
    }

    public void pointUploadCount() {
        Log.d(TAG, "upload");
    }

    public void pointUploadSuccess() {
        Log.d(TAG, "upload success");
    }

    public void pointUploadTotaltime(long fileSize, long totalTime) {
        Log.d(TAG, "upload of " + fileSize + " bytes took " + totalTime + "ms");
    }

    public void pointUploadSegmentTime(long costTime, long fileSize, String isLast, String id) {
        Log.d(TAG, "segment of " + id + " took " + costTime + "ms, last=" + isLast);
    }
}
