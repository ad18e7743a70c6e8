/*
 * recordElement takes any record and declares no checked exception, while the typed methods for
 * root, branch and leaf records may throw.
 */
package com.taobao.stable.probe.sdk.treelog.service;

import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.element.record.BranchElement;
import com.taobao.stable.probe.sdk.treelog.element.record.LeafElement;
import com.taobao.stable.probe.sdk.treelog.element.record.RootElement;

/**
 * 线性日志树的事件记录
 */
public interface ITreeLogRecordService {

    void recordElement(BaseElement baseElement);

    void recordRootElement(RootElement element) throws Exception;

    void recordBranchElement(BranchElement element) throws Exception;

    void recordLeafElement(LeafElement element) throws Exception;
}
