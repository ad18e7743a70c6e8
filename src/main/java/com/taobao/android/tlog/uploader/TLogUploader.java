package com.taobao.android.tlog.uploader;

import android.util.Log;

/**
 * The log uploader handed to TLog. Log files are not uploaded from this build; a request is only
 * noted in the Android log.
 */
public class TLogUploader {

    public void uploadWithFilePrefix(String bizType, String fileNamePrefix) {
        Log.i("TLogUploader", "upload of " + bizType + "/" + fileNamePrefix + " skipped");
    }
}
