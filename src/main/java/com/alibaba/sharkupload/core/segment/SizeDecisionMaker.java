/*
 * Cuts a file's next part from its upload history and the size strategy, and passes upload
 * outcomes and network changes on to that strategy.
 */
package com.alibaba.sharkupload.core.segment;

import com.alibaba.sharkupload.core.history.SegmentWatcher;
import com.alibaba.sharkupload.core.history.bean.FileHistory;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.segment.strategy.ISizeDecisionStrategy;

/**
 * The next part starts where the history's uploaded bytes end; its size comes from the strategy,
 * cut to what is left of the file.
 */
public class SizeDecisionMaker implements ISizeDecisionMaker {

    private final ISizeDecisionStrategy strategy;

    public SizeDecisionMaker(ISizeDecisionStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public FileSegment decide(FileKey fileKey) {
        // The strategy sees the same watcher that supplies this history, so both read one view of
        // the file's progress.
        FileHistory history = SegmentWatcher.getInstance().provide(fileKey);
        long size = strategy.decide(fileKey, SegmentWatcher.getInstance());
        // Example: fileSize 1000, uploadedSize 800 and a strategy size of 500 give left 200, so
        // the part is 200 bytes starting at 800.
        long left = history.fileSize - history.uploadedSize;
        if (size > left) {
            size = left;
        }
        // A negative result, for example from uploadedSize past fileSize, becomes 0, so no part
        // has a negative length.
        if (size < 0) {
            size = 0;
        }
        // The index follows the last recorded one, and the start is the uploaded byte count.
        return new FileSegment(fileKey, history.lastUploadIndex + 1, history.uploadedSize, size);
    }

    @Override
    public void uploadSuccess() {
        strategy.uploadSuccess();
    }

    @Override
    public void uploadFail() {
        strategy.uploadFail();
    }

    @Override
    public void onNetStatusChange() {
        strategy.onNetStatusChange();
    }
}
