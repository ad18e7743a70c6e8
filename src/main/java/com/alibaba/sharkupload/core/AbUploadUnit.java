/*
 * Base for one unit of upload work that the schedulers run on a thread pool. run only calls the
 * subclass's upload(). Its identity comes entirely from the wrapped UploadRequest, so two units
 * with equal requests are equal and hash alike. The schedulers depend on this for set removal and
 * cancel matching. The status field is written by the schedulers as the unit moves through
 * waiting, executing and cancel.
 */
package com.alibaba.sharkupload.core;

import com.alibaba.sharkupload.core.retry.AbRetryPolicy;
import com.alibaba.sharkupload.core.schedule.IScheduler;
import com.alibaba.sharkupload.core.segment.ISizeDecisionMaker;
import com.alibaba.sharkupload.core.segment.SizeDecisionMaker;
import com.alibaba.sharkupload.core.upload.IUploader;
import com.alibaba.sharkupload.core.upload.parse.IUploadResultParser;

public abstract class AbUploadUnit<T> implements Runnable {
    /**
     * Status codes stored by setStatus. The schedulers shown set WAITTING, EXECUTING and CANCEL,
     * and addInner skips a unit already marked CANCEL.
     */
    public static final int STATUS_INIT = 0;
    public static final int STATUS_FILTERED = 1;
    public static final int STATUS_WAITTING = 2;
    public static final int STATUS_EXECUTING = 3;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_FAIL = 5;
    public static final int STATUS_CANCEL = 6;
    protected IScheduler uploadScheduler;
    protected ISizeDecisionMaker decisionMaker;
    protected UploadRequest uploadRequest;
    protected IUploadResultParser uploadResultParser;
    protected AbRetryPolicy uploadRetryPolicy;
    protected IUploader sharkUploader;
    private int status = STATUS_INIT;

    protected AbUploadUnit(UploadRequest request, IScheduler uploadScheduler,
                           IUploadResultParser uploadResultParser, SizeDecisionMaker decisionMaker,
                           AbRetryPolicy uploadRetryPolicy, IUploader sharkUploader) {
        this.uploadRequest = request;
        this.uploadScheduler = uploadScheduler;
        this.uploadResultParser = uploadResultParser;
        this.decisionMaker = decisionMaker;
        this.uploadRetryPolicy = uploadRetryPolicy;
        this.sharkUploader = sharkUploader;
    }

    @Override
    public void run() {
        upload();
    }

    public UploadRequest getUploadRequest() {
        return uploadRequest;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        // Matches equals by delegating to the request, so uploadRequest must be non-null.
        return uploadRequest.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // o passes only if it is an instance of this object's runtime class or one of its
        // subclasses.
        if (o == null || !getClass().isInstance(o)) {
            return false;
        }
        AbUploadUnit other = AbUploadUnit.class.cast(o);
        return uploadRequest.equals(other.getUploadRequest());
    }

    /**
     * Units that return the same non-null tag are run one at a time by FilterCenter and
     * SharkScheduler. A null tag means no ordering.
     */
    public abstract T getTag();

    protected abstract void upload();

}
