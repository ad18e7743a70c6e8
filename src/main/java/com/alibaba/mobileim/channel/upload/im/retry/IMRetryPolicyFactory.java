/*
 * Creates a new IMRetryPolicy for each upload request, so retry counters and delays are never
 * shared between requests.
 */
package com.alibaba.mobileim.channel.upload.im.retry;

import com.alibaba.sharkupload.core.UploadRequest;
import com.alibaba.sharkupload.core.retry.AbRetryPolicy;
import com.alibaba.sharkupload.core.retry.IRetryPolicyFactory;

public class IMRetryPolicyFactory implements IRetryPolicyFactory {

    @Override
    public AbRetryPolicy generate(UploadRequest request) {
        return new IMRetryPolicy(request);
    }
}
