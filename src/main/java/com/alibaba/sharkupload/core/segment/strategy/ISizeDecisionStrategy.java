package com.alibaba.sharkupload.core.segment.strategy;

import com.alibaba.sharkupload.core.history.ISegmentProvider;
import com.alibaba.sharkupload.core.history.SegmentWatcher;
import com.alibaba.sharkupload.core.history.bean.FileKey;

/**
 * Picks the size of a file's next part. A strategy implements one of the two decide forms; each
 * hands on to the other.
 */
public interface ISizeDecisionStrategy {

    default long decide(FileKey fileKey) {
        return decide(fileKey, SegmentWatcher.getInstance());
    }

    default long decide(FileKey fileKey, ISegmentProvider segmentProvider) {
        return decide(fileKey);
    }

    void onNetStatusChange();

    void uploadSuccess();

    void uploadFail();
}
