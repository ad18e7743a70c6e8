/*
 * Records tree-log elements into a tree held by TreeLogNodeService and checks each recorded
 * element against StableProbeService. recordElement is the entry point: it fetches the service,
 * then routes by node type to the root, branch or leaf recorder, and all of them locate their
 * RootNode by the key rPoint + rSubPoint. Elements whose monitoring passes are removed from their
 * node, and elements whose check reports an error stay in it. When a root element completes a
 * combined record, an asynchronous computation runs, and its callback calls monitorEnd to report
 * leftover core elements. Then it drops the root's combined element and, unless the element
 * repeats, the whole root node.
 */
package com.taobao.stable.probe.sdk.treelog.service.impl;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.stable.probe.sdk.core.StableProbeContainer;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.monitor.error.StableProbeMonitorErrorFactory;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeElementMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeDAIObsever;
import com.taobao.stable.probe.sdk.service.StableProbeService;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.element.record.BranchElement;
import com.taobao.stable.probe.sdk.treelog.element.record.LeafElement;
import com.taobao.stable.probe.sdk.treelog.element.record.RootElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.sdk.treelog.node.BranchNode;
import com.taobao.stable.probe.sdk.treelog.node.LeafNode;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;
import com.taobao.stable.probe.sdk.treelog.service.ITreeLogRecordService;

import java.util.Iterator;

/**
 * 树图-记录
 */
public class TreeLogRecordService implements ITreeLogRecordService {

    /**
     * When this static field holds a value, every method forwards its call to ipc$dispatch with a
     * signature string and its arguments, and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "TreeLogRecordService";

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static TreeLogRecordService instance;

    /**
     * Resolved lazily from StableProbeContainer on the first recordElement call and reused after
     * that. While it is null, no element is recorded, and the monitor methods treat every element
     * as passing.
     */
    private StableProbeService spService;

    public static TreeLogRecordService getInstance() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (TreeLogRecordService) $ipChange.ipc$dispatch(
                    "getInstance.()Lcom/taobao/stable/probe/sdk/treelog/service/impl/TreeLogRecordService;",
                    new Object[] {});
        }
        // The instance is created on first use, under the class lock, and reused after that.
        synchronized (TreeLogRecordService.class) {
            if (instance == null){
                instance = new TreeLogRecordService();
            }
        }
        return instance;
    }

    /**
     * The container lookup is retried on every call until it yields a service. The cast in each
     * branch relies on nodeType matching the element's subclass. Any exception from the three
     * recorders, including a missing root node, is caught and logged here, so callers never see a
     * failure.
     */
    @Override
    public void recordElement(BaseElement baseElement) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("recordElement.(Lcom/taobao/stable/probe/sdk/treelog/element/record/BaseElement;)V",
                    new Object[] { this, baseElement });
            return;
        }
        StableProbeLog.link("TreeLogRecordService recordElement element : ", baseElement);
        if (spService == null) {
            spService = StableProbeContainer.getInstance().get(StableProbeService.class);
        }
        if (spService != null) {
            try {
                switch (baseElement.nodeType) {
                    case Root:
                        recordRootElement((RootElement) baseElement);
                        break;
                    case Branch:
                        recordBranchElement((BranchElement) baseElement);
                        break;
                    case Leaf:
                        recordLeafElement((LeafElement) baseElement);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                StableProbeLog.link("TreeLogRecordService recordElement : " + e.getMessage());
            }
        }
    }

    /**
     * Finds the root by the concatenated key, for example rPoint "a" and rSubPoint "b" give "ab".
     * The lifecycle type is mapped to a combined stage: Enter becomes Start, Foreground and
     * Backstage become Procedure, and Exit becomes End, while any other type keeps the element's
     * existing eCombinedType.
     */
    @Override
    public void recordRootElement(RootElement element) throws Exception {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("recordRootElement.(Lcom/taobao/stable/probe/sdk/treelog/element/record/RootElement;)V",
                    new Object[] { this, element });
            return;
        }
        final RootNode rootNode = getRootNode(element.rPoint+element.rSubPoint);
        if (rootNode == null){
            throw StableProbeLog.exception("Record Root Element The RootNode null!");
        }
        switch (element.lifecycleType) {
            case Enter:
                element.eCombinedType = ElementCombinedType.Start;
                break;
            case Foreground:
            case Backstage:
                element.eCombinedType = ElementCombinedType.Procedure;
                break;
            case Exit:
                element.eCombinedType = ElementCombinedType.End;
                break;
            default:
                break;
        }
        // Cleanup is deferred to the onComplete callback and runs only when the node accepts the
        // record and monitorCombined passes. If the check reports an error, the combined element
        // stays on the root node and no computation is started.
        if (rootNode.recordCombinedElement(element)) {
            CombinedElement combinedElement = rootNode.getCombinedElement(element.getID());
            if (monitorCombined(combinedElement)) {
                spService.daiComputer(rootNode, new StableProbeDAIObsever() {
                    @Override
                    public void onComplete() {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onComplete.()V", new Object[] { this });
                            return;
                        }
                        try {
                            // An ignored root skips the end-of-tree reporting but is still cleaned
                            // up. The combined element is removed after monitorEnd has walked the
                            // tree, and a repeating root keeps its node registered so later
                            // elements under the same key find it.
                            if (!element.ignore) {
                                monitorEnd(rootNode);
                            }
                            rootNode.removeCombinedElement(element.getID());
                            if (!element.repeate) {
                                TreeLogNodeService.getInstance().removeRootNode(element.rPoint+element.rSubPoint);
                            }
                            StableProbeLog.link("TreeLogRecordService recordRootElement rootNode : ", rootNode);
                        } catch (Exception e) {
                            StableProbeLog.link("TreeLogRecordService recordRootElement remove error: " + e.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Ignored elements return before any lookup, so they never touch the tree. The element's eType
     * selects whether it is tracked as a standalone record or as a staged combined record on the
     * branch node named by bPoint.
     */
    @Override
    public void recordBranchElement(BranchElement branchElement) throws Exception {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch(
                    "recordBranchElement.(Lcom/taobao/stable/probe/sdk/treelog/element/record/BranchElement;)V",
                    new Object[] { this, branchElement });
            return;
        }
        if(branchElement.ignore){
            return;
        }
        RootNode rootNode = getRootNode(branchElement.rPoint+branchElement.rSubPoint);
        if (rootNode == null){
            throw StableProbeLog.exception("Record Branch Element The RootNode null!");
        }
        BranchNode branchNode = rootNode.getBranchNode(branchElement.bPoint);
        switch (branchElement.eType) {
            case Independent:
                // The element is removed only when monitoring passes. An element that fails its
                // check stays on the branch, where monitorEnd can report it again if it is
                // core-level.
                if (branchNode.recordIndependent(branchElement)) {
                    IndependentElement independentElement = branchNode.getIndependentElement(branchElement.getID());
                    if (monitorIndependent(independentElement)) {
                        branchNode.removeIndependentElement(branchElement.getID());
                    }
                }
                break;
            case Combined:
                if (branchNode.recordCombinedElement(branchElement)) {
                    CombinedElement combinedElement = branchNode.getCombinedElement(branchElement.getID());
                    if (monitorCombined(combinedElement)) {
                        branchNode.removeCombinedElement(branchElement.getID());
                    }
                }
                break;
            default:
                break;
        }
        StableProbeLog.link("TreeLogRecordService recordBranchElement rootNode : ", rootNode);
    }

    /**
     * Follows the same path as recordBranchElement, one level deeper. The root is found by key,
     * the branch by bPoint and the leaf by lPoint, and the removal rules are the same.
     */
    @Override
    public void recordLeafElement(LeafElement leafElement) throws Exception {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("recordLeafElement.(Lcom/taobao/stable/probe/sdk/treelog/element/record/LeafElement;)V",
                    new Object[] { this, leafElement });
            return;
        }
        if(leafElement.ignore){
            return;
        }
        RootNode rootNode = getRootNode(leafElement.rPoint+leafElement.rSubPoint);
        if (rootNode == null){
            throw StableProbeLog.exception("Record Leaf Element The RootNode null!");
        }
        BranchNode branchNode = rootNode.getBranchNode(leafElement.bPoint);
        LeafNode leafNode = branchNode.getLeafNode(leafElement.lPoint);
        switch (leafElement.eType) {
            case Independent:
                if (leafNode.recordIndependent(leafElement)) {
                    IndependentElement independentElement = leafNode.getIndependentElement(leafElement.getID());
                    if (monitorIndependent(independentElement)) {
                        leafNode.removeIndependentElement(leafElement.getID());
                    }
                }
                break;
            case Combined:
                if (leafNode.recordCombinedElement(leafElement)) {
                    CombinedElement combinedElement = leafNode.getCombinedElement(leafElement.getID());
                    if (monitorCombined(combinedElement)) {
                        leafNode.removeCombinedElement(leafElement.getID());
                    }
                }
                break;
            default:
                break;
        }
        StableProbeLog.link("TreeLogRecordService recordLeafElement rootNode : ", rootNode);
    }

    /**
     * 获取根节点，失败时返回null
     */
    private RootNode getRootNode(String rPoint) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (RootNode) $ipChange.ipc$dispatch("getRootNode.(Ljava/lang/String;)Lcom/taobao/stable/probe/sdk/treelog/node/RootNode;",
                    new Object[] { this, rPoint });
        }
        try {
            return TreeLogNodeService.getInstance().getRootNode(rPoint);
        } catch (Exception e) {
            StableProbeLog.link("TreeLogRecordService getRootNode " + e.getMessage());
        }
        return null;
    }

    /**
     * 移除过去点
     */
    private void removePrevPoint(String rPoint) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("removePrevPoint.(Ljava/lang/String;)V",
                    new Object[] { this, rPoint });
            return;
        }
        StableProbeLog.link("TreeLogRecordService removePrevPoint rPoint : " + rPoint);
        try {
            TreeLogNodeService.getInstance().removeRootNode(rPoint);
        } catch (Exception e) {
            StableProbeLog.link("TreeLogRecordService removePrevPoint : " + e.getMessage());
        }
    }

    /**
     * A true result tells the caller it may remove the element. The result is true when there is
     * no service, the element is ignored, the service reports errorCode 0, or the service call
     * throws. It is false only after a non-zero errorCode has been passed to onTriggerReport.
     */
    private boolean monitorIndependent(IndependentElement independentElement) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch(
                    "monitorIndependent.(Lcom/taobao/stable/probe/sdk/treelog/element/IndependentElement;)Z",
                    new Object[] { this, independentElement });
        }
        StableProbeLog.link("TreeLogRecordService monitorIndependent IndependentElement : ", independentElement);
        if (spService == null || independentElement.ignore) {
            return true;
        }
        try {
            StableProbeElementMonitorInfo info = spService.monitorIndependent(independentElement);
            if (info.errorCode != 0) {
                spService.onTriggerReport(info);
                return false;
            }
        } catch (Exception e) {
            StableProbeLog.link("TreeLogRecordService monitorIndependent : " + e.getMessage());
        }
        return true;
    }

    /**
     * Uses the same pass rules as monitorIndependent, applied to the service's combined check. For
     * example, errorCode 0 returns true and lets the caller remove the element, while a non-zero
     * code is reported and returns false, so the element stays in its node.
     */
    private boolean monitorCombined(CombinedElement combinedElement) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch(
                    "monitorCombined.(Lcom/taobao/stable/probe/sdk/treelog/element/CombinedElement;)Z",
                    new Object[] { this, combinedElement });
        }
        StableProbeLog.link("TreeLogRecordService monitorCombined CombinedElement : ", combinedElement);
        if (spService == null || combinedElement.ignore) {
            return true;
        }
        try {
            StableProbeElementMonitorInfo info = spService.monitorCombined(combinedElement);
            if (info.errorCode != 0) {
                spService.onTriggerReport(info);
                return false;
            }
        } catch (Exception e) {
            StableProbeLog.link("TreeLogRecordService monitorCombined : " + e.getMessage());
        }
        return true;
    }

    /**
     * 监控结束
     */
    public void monitorEnd(RootNode rootNode) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("monitorEnd.(Lcom/taobao/stable/probe/sdk/treelog/node/RootNode;)V",
                    new Object[] { this, rootNode });
            return;
        }
        StableProbeLog.link("TreeLogRecordService monitorEnd RootNode : ", rootNode);
        if (spService == null || rootNode.branchNodes == null
                || rootNode.branchNodes.size() <= 0) {
            return;
        }
        for (BranchNode branchNode : rootNode.branchNodes.values()) {
            // 核心能力
            if(branchNode.eCombined != null && branchNode.eCombined.size() > 0){
                monitorCoreCombined(branchNode.eCombined.values().iterator());
            }

            if(branchNode.eIndependent != null && branchNode.eIndependent.size() > 0){
                monitorCoreIndependent(branchNode.eIndependent.values().iterator());
            }

            // Leaf elements are checked with the same two passes as their branch, combined first
            // and independent second.
            if(branchNode.leafNodes != null && branchNode.leafNodes.size() > 0){
                for (LeafNode leafNode : branchNode.leafNodes.values()) {
                    if(leafNode.eCombined != null  && leafNode.eCombined.size() > 0){
                        monitorCoreCombined(leafNode.eCombined.values().iterator());
                    }

                    if( leafNode.eIndependent != null  && leafNode.eIndependent.size() > 0){
                        monitorCoreIndependent(leafNode.eIndependent.values().iterator());
                    }
                }
            }
        }
    }

    /**
     * 核心能力请求
     */
    private void monitorCoreCombined(Iterator<CombinedElement> coreValues) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("monitorCoreCombined.(Ljava/util/Iterator;)V",
                    new Object[] { this, coreValues });
            return;
        }
        while (coreValues.hasNext()) {
            CombinedElement combinedElement = coreValues.next();
            if(combinedElement.ignore){
                continue;
            }
            if (combinedElement.monitorLevel != MonitorLevelType.MONITOR_LEVEL_CORE) {
                continue;
            }
            // info stays null unless the stage check matches, so non-matching elements are skipped
            // without a report.
            StableProbeElementMonitorInfo info = null;
            if (combinedElement.combinedType.code < ElementCombinedType.End.code) {
                info = StableProbeMonitorErrorFactory.createMonitorInfo(2001,
                        combinedElement);
            }
            if (info != null) {
                spService.onTriggerReport(info);
                StableProbeLog.link("TreeLogRecordService monitorCoreCombined onTriggerReport : ", info);
            }
        }
    }

    /**
     * 核心能力上报
     */
    private void monitorCoreIndependent(Iterator<IndependentElement> independentValues) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("monitorCoreIndependent.(Ljava/util/Iterator;)V",
                    new Object[] { this, independentValues });
            return;
        }
        while (independentValues.hasNext()) {
            IndependentElement element = independentValues.next();
            if(element.ignore){
                continue;
            }
            // Non-core elements are skipped here, even if they are left over, because only
            // core-level elements are reported at the end of the tree.
            if (element.monitorLevel != MonitorLevelType.MONITOR_LEVEL_CORE) {
                continue;
            }
            StableProbeElementMonitorInfo info = null;
            if (element != null) {
                info = StableProbeMonitorErrorFactory.createMonitorInfo(3001,
                        element);
            }
            if (info != null) {
                spService.onTriggerReport(info);
                StableProbeLog.link("TreeLogRecordService monitorCoreIndependent onTriggerReport : ", info);
            }
        }
    }

}
