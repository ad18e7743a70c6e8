package com.alibaba.sharkupload.core.history;

import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.history.bean.FileSegment;

/**
 * Write side of the upload history: times each part and adds finished parts to the file's history.
 */
public interface ISegmentRecorder {

    void startRecord(FileSegment segment);

    void endRecord(FileSegment segment);

    void cleanRecord(FileSegment segment);

    void deleteFileHistory(FileKey fileKey);
}
