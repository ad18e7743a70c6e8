package com.alibaba.sharkupload.core;

import android.text.TextUtils;

import com.alibaba.anynetwork.ANRequest;
import com.alibaba.anynetwork.callback.IANAsyncProgressCallback;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.util.MD5;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One file to upload: the file, the server address, the form params sent with every part, an extra
 * object for the uploader (the account, say) and the callbacks. The file key is computed once from
 * the file's MD5 and cached as the "filekey" property.
 */
public class UploadRequest extends ANRequest {

    private static final String PROPERTY_FILE_KEY = "filekey";

    private String filePath;

    private String uploadServerUrl;

    private Map<String, String> uploadParams = new HashMap<String, String>();

    private Object uploadExtra;

    private IANAsyncProgressCallback uploadProgressCallback;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUploadServerUrl() {
        return uploadServerUrl;
    }

    public void setUploadServerUrl(String uploadServerUrl) {
        this.uploadServerUrl = uploadServerUrl;
    }

    public Map<String, String> getUploadParams() {
        return uploadParams;
    }

    public void setUploadParams(Map<String, String> uploadParams) {
        this.uploadParams = uploadParams;
    }

    public Object getUploadExtra() {
        return uploadExtra;
    }

    public void setUploadExtra(Object uploadExtra) {
        this.uploadExtra = uploadExtra;
    }

    public IANAsyncProgressCallback getUploadProgressCallback() {
        return uploadProgressCallback;
    }

    public void setUploadProgressCallback(IANAsyncProgressCallback uploadProgressCallback) {
        this.uploadProgressCallback = uploadProgressCallback;
    }

    public void setFileKey(FileKey fileKey) {
        setProperty(PROPERTY_FILE_KEY, fileKey);
    }

    /**
     * Throws code 65441 when the file is missing, the server address is empty or no MD5 can be read.
     */
    public FileKey getFileKey() {
        FileKey fileKey = (FileKey) getProperty(PROPERTY_FILE_KEY);
        if (fileKey == null) {
            File file = new File(getFilePath());
            if (!file.exists() || TextUtils.isEmpty(getUploadServerUrl())) {
                throw UploadException.generateAndHandleExceptionByCode(65441);
            }
            String fileMD5 = MD5.fastMD5(file);
            if (TextUtils.isEmpty(fileMD5)) {
                throw UploadException.generateAndHandleExceptionByCode(65441);
            }
            fileKey = new FileKey(getUploadServerUrl(), file.getAbsolutePath(), fileMD5);
            setFileKey(fileKey);
        }
        return fileKey;
    }
}
