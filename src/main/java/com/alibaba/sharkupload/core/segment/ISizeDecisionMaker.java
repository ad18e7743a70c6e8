package com.alibaba.sharkupload.core.segment;

import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.netstatus.NetworkStatusChangedReceiver;

/**
 * Cuts the next part of a file and learns from how the upload went.
 */
public interface ISizeDecisionMaker extends NetworkStatusChangedReceiver.NetworkStatusChangedListener {

    FileSegment decide(FileKey fileKey);

    void uploadSuccess();

    void uploadFail();
}
