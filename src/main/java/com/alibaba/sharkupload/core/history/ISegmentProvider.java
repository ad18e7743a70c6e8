package com.alibaba.sharkupload.core.history;

import com.alibaba.sharkupload.core.history.bean.FileHistory;
import com.alibaba.sharkupload.core.history.bean.FileKey;

/**
 * Read side of the upload history: the history of a file and whether all of it is uploaded.
 */
public interface ISegmentProvider {

    FileHistory provide(FileKey fileKey);

    boolean isUploadEnd(FileKey fileKey) throws Exception;
}
