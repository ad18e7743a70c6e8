/*
 * Builds a new IMRetryPolicy around each UploadRequest passed to generate. This is the factory
 * hook that supplies retry policies to the upload library.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.retry;

import com.alibaba.sharkupload.core.UploadRequest;
import com.alibaba.sharkupload.core.retry.AbRetryPolicy;
import com.alibaba.sharkupload.core.retry.IRetryPolicyFactory;

public class IMRetryPolicyFactory implements IRetryPolicyFactory {
    @Override
    public AbRetryPolicy generate(UploadRequest request) {
        return new IMRetryPolicy(request);
    }

}
