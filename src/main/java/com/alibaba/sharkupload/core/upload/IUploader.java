package com.alibaba.sharkupload.core.upload;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one part of a file to the server and reports the server's answer.
 */
public interface IUploader {

    UploadResult uploadPart(UploadInfo uploadInfo);

    /**
     * The part to send: the file and its MD5, where the part starts, its size and index, the server
     * address, the request's form params and extra, and where to report bytes sent.
     */
    class UploadInfo {
        public String filePath;
        public String fileMD5;
        public String serverUrl;
        public long startPosition;
        public long size;
        public int index;
        public Map<String, String> params = new HashMap<String, String>();
        public Object extra;
        public UploadProgress uploadProgress;

        @Override
        public String toString() {
            return "UploadInfo{filePath=" + filePath + ",md5=" + fileMD5 + ",serverUrl=" + serverUrl + ",start=" + startPosition
                    + ",size=" + size + ",index=" + index + "}";
        }
    }

    /**
     * Bytes of the current part sent so far.
     */
    interface UploadProgress {
        void onProgress(long uploadedSize);
    }

    /**
     * The answer for one part. success: the server took the part; finish: the server has the whole
     * file and the body holds its final answer.
     */
    class UploadResult {
        private boolean success;
        private boolean finish;
        private int responseCode;
        private String responseBody;
        private Map<String, String> headers = new HashMap<String, String>();
        private Throwable throwable;

        public UploadResult(boolean success, boolean finish) {
            this.success = success;
            this.finish = finish;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean isFinish() {
            return finish;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(int responseCode) {
            this.responseCode = responseCode;
        }

        public String getResponseBody() {
            return responseBody;
        }

        public void setResponseBody(String responseBody) {
            this.responseBody = responseBody;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        public void setThrowable(Throwable throwable) {
            this.throwable = throwable;
        }

        @Override
        public String toString() {
            return "UploadResult{success=" + success + ",finish=" + finish + ",code=" + responseCode + ",body=" + responseBody + "}";
        }
    }
}
