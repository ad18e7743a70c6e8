/*
 * Keeps a tree of log nodes with three levels: each root holds branches, and each branch holds
 * leaves. Roots are stored in a map under the key root point + sub-root point, and the service
 * tracks one current root. createNode reads the node type and sends the element to the matching
 * create method. A root must exist before its branches, and a branch before its leaves. Each
 * method first hands the call to the $ipChange hook when one is set, and otherwise runs its own
 * body.
 */
package com.taobao.stable.probe.sdk.treelog.service.impl;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.stable.probe.sdk.core.StableProbeContainer;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;
import com.taobao.stable.probe.sdk.service.StableProbeService;
import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.node.BranchNode;
import com.taobao.stable.probe.sdk.treelog.node.LeafNode;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;
import com.taobao.stable.probe.sdk.treelog.service.ITreeLogNodeService;

import java.util.HashMap;
import java.util.Map;

/**
 * 线性日志节点服务, 提供对线性日志树节点的操作
 */
public class TreeLogNodeService implements ITreeLogNodeService {

    /**
     * When this hook is non-null, every method here, getInstance included, passes its signature
     * string and arguments to ipc$dispatch and returns that result without running its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "TreeLogNodeService";

    private static TreeLogNodeService instance;

    /**
     * Roots keyed by element.getRootPoint() + element.getSubRootPoint(); for example "A" + "1"
     * gives "A1". It is a plain HashMap with no locking of its own.
     */
    private Map<String, RootNode> nodeCacheMap = new HashMap<>();
    /**
     * The most recently created or selected root; it stays null until the first root is created,
     * and removing a root does not clear it.
     */
    private RootNode cRootNode;

    /**
     * Resolved lazily by triggerReport and cached after the first non-null lookup.
     */
    private StableProbeService spService;

    public static TreeLogNodeService getInstance() {
        IpChange ipChange = TreeLogNodeService.$ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (TreeLogNodeService) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/stable/probe/sdk/treelog/service/impl/TreeLogNodeService;", new Object[0]);
        }
        // Created lazily on the first call, under the class lock, and reused afterwards.
        synchronized (TreeLogNodeService.class) {
            if (instance == null) {
                instance = new TreeLogNodeService();
            }
        }
        return instance;
    }

    @Override
    public void createNode(NodeElement element) {
        IpChange ipChange = TreeLogNodeService.$ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("createNode.(Lcom/taobao/stable/probe/sdk/treelog/element/node/NodeElement;)V", new Object[]{this, element});
            return;
        }
        StableProbeLog.link(TAG + " createNode element : " + element);
        // Exceptions from the specific create methods are logged here and not rethrown, so callers
        // never see duplicate-root or missing-parent failures; call those methods directly to get
        // them.
        try {
            // A null element, or a null node type, raises a NullPointerException here, which the
            // catch below also logs.
            switch (element.getNodeType()) {
                case Root:
                    createRootNode(element);
                    break;
                case Branch:
                    createBranchNode(element);
                    break;
                case Leaf:
                    createLeafNode(element);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            StableProbeLog.link(TAG + " createNode : " + e.getMessage());
        }
    }

    @Override
    public void createRootNode(NodeElement element) throws Exception {
        IpChange ipChange = TreeLogNodeService.$ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("createRootNode.(Lcom/taobao/stable/probe/sdk/treelog/element/node/NodeElement;)V", new Object[]{this, element});
            return;
        }
        String rootKey = element.getRootPoint() + element.getSubRootPoint();
        // A repeated root key is refused rather than replacing the existing root and its branches.
        if (nodeCacheMap.containsKey(rootKey)) {
            throw StableProbeLog.exception(TAG + " Create RootNode Repeat!");
        }
        // Links the new root to the root that was current before it, or to "" for the first root.
        element.setPrevPoint(cRootNode != null ? cRootNode.rPoint : "");
        // The put must come before setCurrentRootNode, which looks the key up in the map and
        // throws if it is absent.
        nodeCacheMap.put(rootKey, new RootNode(element));
        setCurrentRootNode(rootKey);
        StableProbeLog.link(TAG + " createRootNode cRootNode : ", cRootNode);
    }

    @Override
    public void createBranchNode(NodeElement element) throws Exception {
        IpChange ipChange = TreeLogNodeService.$ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("createBranchNode.(Lcom/taobao/stable/probe/sdk/treelog/element/node/NodeElement;)V", new Object[]{this, element});
            return;
        }
        // The key is built the same way as in createRootNode, so a branch must carry its root's
        // root point and sub-root point; an unknown key already throws inside getRootNode.
        RootNode rootNode = getRootNode(element.getRootPoint() + element.getSubRootPoint());
        if (rootNode == null) {
            throw StableProbeLog.exception(TAG + " Create BranchNode The RootNode NULL!");
        }
        rootNode.setBranchNode(new BranchNode(element));
        StableProbeLog.link(TAG + " createBranchNode rootNode : ", rootNode);
    }

    @Override
    public void createLeafNode(NodeElement element) throws Exception {
        IpChange ipChange = TreeLogNodeService.$ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("createLeafNode.(Lcom/taobao/stable/probe/sdk/treelog/element/node/NodeElement;)V", new Object[]{this, element});
            return;
        }
        RootNode rootNode = getRootNode(element.getRootPoint() + element.getSubRootPoint());
        if (rootNode == null) {
            throw StableProbeLog.exception(TAG + " Create LeafNode The RootNode NULL!");
        }
        // The branch is found by the element's branch point within the root, so the leaf's element
        // must name both its root and its branch.
        BranchNode branchNode = rootNode.getBranchNode(element.getBranchPoint());
        if (branchNode == null) {
            throw StableProbeLog.exception(TAG + " Create LeafNode The BranchNode NULL!");
        }
        branchNode.setLeafNode(new LeafNode(element));
        StableProbeLog.link(TAG + " createLeafNode rootNode : ", rootNode);
    }

    @Override
    public RootNode getRootNode(String rootKey) throws Exception {
        IpChange ipChange = TreeLogNodeService.$ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (RootNode) ipChange.ipc$dispatch("getRootNode.(Ljava/lang/String;)Lcom/taobao/stable/probe/sdk/treelog/node/RootNode;", new Object[]{this, rootKey});
        }
        // Unlike a plain map lookup, a missing key is reported as an exception rather than
        // returned as null.
        RootNode rootNode = nodeCacheMap.get(rootKey);
        if (rootNode == null) {
            throw StableProbeLog.exception(TAG + " Get RootNode Null!");
        }
        return rootNode;
    }

    @Override
    public boolean removeRootNode(String rootKey) throws Exception {
        IpChange ipChange = TreeLogNodeService.$ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("removeRootNode.(Ljava/lang/String;)Z", new Object[]{this, rootKey})).booleanValue();
        }
        // An unknown key throws; on success the root and all of its branches and leaves leave the
        // map, but cRootNode may still point at the removed root.
        if (!nodeCacheMap.containsKey(rootKey) || nodeCacheMap.remove(rootKey) == null) {
            throw StableProbeLog.exception(TAG + " Remove RootNode Fail!");
        }
        return true;
    }

    @Override
    public void setCurrentRootNode(String rootKey) throws Exception {
        IpChange ipChange = TreeLogNodeService.$ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setCurrentRootNode.(Ljava/lang/String;)V", new Object[]{this, rootKey});
            return;
        }
        // Only roots already in the map can become current, so a root must be created before it is
        // selected.
        RootNode rootNode = nodeCacheMap.get(rootKey);
        if (rootNode == null) {
            throw StableProbeLog.exception(TAG + " Set Current RootNode Null!");
        }
        cRootNode = rootNode;
    }

    @Override
    public RootNode getCurrentRootNode() throws Exception {
        IpChange ipChange = TreeLogNodeService.$ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (RootNode) ipChange.ipc$dispatch("getCurrentRootNode.()Lcom/taobao/stable/probe/sdk/treelog/node/RootNode;", new Object[]{this});
        }
        // Throws until the first root has been created or selected.
        if (cRootNode == null) {
            throw StableProbeLog.exception(TAG + " Get Current RootNode Null!");
        }
        return cRootNode;
    }

    private void triggerReport(StableProbeMonitorInfo spInfo) {
        IpChange ipChange = TreeLogNodeService.$ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("triggerReport.(Lcom/taobao/stable/probe/sdk/monitor/info/StableProbeMonitorInfo;)V", new Object[]{this, spInfo});
            return;
        }
        // If the container has no StableProbeService, the report is dropped and the lookup is
        // tried again on the next call.
        if (spService == null) {
            spService = StableProbeContainer.getInstance().get(StableProbeService.class);
        }
        if (spService != null) {
            spService.onTriggerReport(spInfo);
        }
    }
}
