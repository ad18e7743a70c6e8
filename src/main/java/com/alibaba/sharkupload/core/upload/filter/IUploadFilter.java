package com.alibaba.sharkupload.core.upload.filter;

import com.alibaba.sharkupload.core.UploadRequest;

/**
 * Runs on each request before it is scheduled (to add params, say). True means the request was
 * handled by the filter; false lets the service cache the file's MD5.
 */
public interface IUploadFilter {

    boolean onFilter(UploadRequest request);
}
