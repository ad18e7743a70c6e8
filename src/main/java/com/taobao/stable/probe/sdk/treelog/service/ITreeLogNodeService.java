/*
 * The typed create methods and the lookups by key may throw, while createNode declares no checked
 * exception.
 */
package com.taobao.stable.probe.sdk.treelog.service;

import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;

/**
 * 线性日志树的节点操作
 */
public interface ITreeLogNodeService {

    void createNode(NodeElement element);

    void createRootNode(NodeElement element) throws Exception;

    void createBranchNode(NodeElement element) throws Exception;

    void createLeafNode(NodeElement element) throws Exception;

    /**
     * The key is rPoint followed by rSubPoint, as StableProbeElementMonitorInfo builds it.
     */
    RootNode getRootNode(String rootKey) throws Exception;

    boolean removeRootNode(String rootKey) throws Exception;

    void setCurrentRootNode(String rootKey) throws Exception;

    RootNode getCurrentRootNode() throws Exception;
}
