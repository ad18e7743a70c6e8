package com.alibaba.sharkupload.core.retry;

import com.alibaba.sharkupload.core.UploadRequest;
import com.alibaba.sharkupload.core.exception.IUploadExceptionHandler;
import com.alibaba.sharkupload.core.exception.UploadExceptionHandlerProxy;
import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.upload.IUploader;

/**
 * Decides what happens after a part failed: -1 gives up, 0 retries at once, any other value retries
 * after that many milliseconds. One policy serves one request.
 */
public abstract class AbRetryPolicy {

    protected UploadRequest uploadRequest;

    public AbRetryPolicy(UploadRequest request) {
        this.uploadRequest = request;
    }

    /**
     * Hands on to the four-argument form with the service's exception handler.
     */
    public long retry(FileSegment segment, IUploader.UploadInfo uploadInfo, IUploader.UploadResult uploadResult) {
        return retry(segment, uploadInfo, uploadResult, UploadExceptionHandlerProxy.getInstance());
    }

    /**
     * Gives up unless a policy overrides it.
     */
    public long retry(FileSegment segment, IUploader.UploadInfo uploadInfo, IUploader.UploadResult uploadResult,
                      IUploadExceptionHandler uploadExceptionHandler) {
        return -1;
    }
}
