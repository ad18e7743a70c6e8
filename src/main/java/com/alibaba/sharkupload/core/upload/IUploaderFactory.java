package com.alibaba.sharkupload.core.upload;

/**
 * Makes one uploader per request.
 */
public interface IUploaderFactory {

    IUploader generate();
}
