/*
 * Monitor result for one combined or independent element; whichever of cElement and iElement is
 * set supplies the record point, the root key and the element id, with cElement checked first. The
 * root node is looked up lazily through TreeLogNodeService and cached in the inherited field. The
 * monitor case joins the root point, the element id and the error code.
 */
package com.taobao.stable.probe.sdk.monitor.info;

import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;
import com.taobao.stable.probe.sdk.treelog.service.impl.TreeLogNodeService;

/**
 * 某个事件（组合或独立）的监控结果；用例再加上事件 id
 */
public class StableProbeElementMonitorInfo extends StableProbeMonitorInfo {

    public CombinedElement cElement;

    public IndependentElement iElement;

    /**
     * Each constructor sets only one of the two elements, so the other stays null.
     */
    public StableProbeElementMonitorInfo(CombinedElement element) {
        this.cElement = element;
    }

    public StableProbeElementMonitorInfo(IndependentElement element) {
        this.iElement = element;
    }

    private String elementRootPoint() {
        return cElement != null ? cElement.rPoint : iElement != null ? iElement.rPoint : null;
    }

    /** 根节点的键：记录点 + 子记录点，与 TreeLogNodeService 相同 */
    private String elementRootKey() {
        // For rPoint "home" and rSubPoint "A" the key is "homeA".
        return cElement != null ? cElement.rPoint + cElement.rSubPoint : iElement != null ? iElement.rPoint + iElement.rSubPoint : null;
    }

    private String elementId() {
        return cElement != null ? cElement.eID : iElement != null ? iElement.eID : null;
    }

    /** 事件所在的根节点：未指定时按事件的记录点查找 */
    @Override
    public RootNode getRootNode() {
        // A found root is cached and reused; a failed or empty lookup leaves the field null, so
        // the next call looks it up again.
        if (rootNode == null && elementRootKey() != null) {
            try {
                rootNode = TreeLogNodeService.getInstance().getRootNode(elementRootKey());
            } catch (Exception e) {
                rootNode = null;
            }
        }
        return rootNode;
    }

    @Override
    public String getMonitorCase(String separator) {
        String root = elementRootPoint();
        // For rPoint "home", eID "pay", errorCode 3 and separator ".", this gives "home.pay.3"; a
        // null root point becomes "".
        return (root == null ? "" : root) + separator + elementId() + separator + errorCode;
    }
}
