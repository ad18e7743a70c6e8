package com.alibaba.sharkupload.core.history.bean;

import android.text.TextUtils;

/**
 * Names one file for one server: its content MD5 and the upload address. The path is kept for
 * reading the file but takes no part in equality, so a copy of the same content shares the history.
 */
public class FileKey {

    public String serverUrl;

    public String filePath;

    public String fileMD5;

    public FileKey(String serverUrl, String filePath, String fileMD5) {
        this.serverUrl = serverUrl;
        this.filePath = filePath;
        this.fileMD5 = fileMD5;
    }

    @Override
    public int hashCode() {
        int result = fileMD5 != null ? fileMD5.hashCode() : 0;
        result = 31 * result + (serverUrl != null ? serverUrl.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        FileKey other = (FileKey) o;
        return TextUtils.equals(fileMD5, other.fileMD5) && TextUtils.equals(serverUrl, other.serverUrl);
    }

    @Override
    public String toString() {
        return "FileKey{md5=" + fileMD5 + ",serverUrl=" + serverUrl + ",filePath=" + filePath + "}";
    }
}
