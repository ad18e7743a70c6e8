package com.alibaba.sharkupload.core.upload.parse;

import com.alibaba.sharkupload.core.UploadRequest;
import com.alibaba.sharkupload.core.upload.IUploader;

/**
 * Turns the server's answer for the last part into the text kept in the history and back, and into
 * the answer the request's callback gets.
 */
public interface IUploadResultParser {

    String packToDB(IUploader.UploadResult result);

    IUploader.UploadResult unpackFromDB(String dbString);

    IUploader.UploadResult signature(UploadRequest request, IUploader.UploadResult result);
}
