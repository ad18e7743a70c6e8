package com.alibaba.sharkupload.core.retry;

import com.alibaba.sharkupload.core.UploadRequest;

/**
 * Makes one retry policy per request.
 */
public interface IRetryPolicyFactory {

    AbRetryPolicy generate(UploadRequest request);
}
