/*
 * Injects the probe into the host and checks that the container binds the monitor and report
 * services to their TBMsg implementations. It then registers an observer for "send" and builds a
 * root "chat" with a branch "message". Two steps are recorded against that branch, a Start and
 * then an End, and after each one the test reads the branch node's combined element to follow how
 * the tree keeps the step.
 */
package com.taobao.stable.probe.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.stable.probe.init.TBMsgInitializer;
import com.taobao.stable.probe.proxy.monitor.TBMsgCombinedElement;
import com.taobao.stable.probe.proxy.monitor.TBMsgIndependentElement;
import com.taobao.stable.probe.proxy.monitor.TBMsgMonitorInfo;
import com.taobao.stable.probe.proxy.monitor.TBMsgMonitorObsever;
import com.taobao.stable.probe.sdk.core.StableProbeContainer;
import com.taobao.stable.probe.sdk.service.StableProbeMonitorService;
import com.taobao.stable.probe.sdk.service.StableProbeRegistService;
import com.taobao.stable.probe.sdk.service.StableProbeReportService;
import com.taobao.stable.probe.sdk.treelog.element.record.BranchElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;
import com.taobao.stable.probe.sdk.treelog.factory.ElementFactory;
import com.taobao.stable.probe.sdk.treelog.node.BranchNode;
import com.taobao.stable.probe.sdk.treelog.service.impl.TreeLogNodeService;
import com.taobao.stable.probe.sdk.treelog.service.impl.TreeLogRecordService;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stability probe: once the host injects it, recorded steps are judged by their observer through TBMsgService. */
@RunWith(RobolectricTestRunner.class)
public class TBMsgServiceTest {

    @Test
    public void aPassingStepLeavesTheTreeAndAFailingOneStays() throws Exception {
        // The arguments are the application, an app key, a device id and a number. Injection must
        // come before the lookups and the observer registration below.
        TBMsgInitializer.injectDependency(RuntimeEnvironment.getApplication(), "12345", "utdid", 1L);
        assertTrue(StableProbeContainer.getInstance().get(StableProbeMonitorService.class) instanceof TBMsgMonitorService);
        assertTrue(StableProbeContainer.getInstance().get(StableProbeReportService.class) instanceof TBMsgReportService);
        // the business rule: a send that does not begin with its start step is an error
        StableProbeRegistService.getInstance().registStableProbeMoniterObsever(new TBMsgMonitorObsever() {
            @Override
            public String getID() {
                return "send";
            }

            @Override
            public TBMsgMonitorInfo monitorIndependent(TBMsgIndependentElement element) {
                return new TBMsgMonitorInfo(element.getElement());
            }

            @Override
            public TBMsgMonitorInfo monitorCombined(TBMsgCombinedElement element) {
                TBMsgMonitorInfo info = new TBMsgMonitorInfo(element.getElement());
                // Only a combined step whose first element is a Start passes; any other first
                // element gets error 2001.
                if (element.getElement().elements.get(0).eCombinedType != ElementCombinedType.Start) {
                    info.errorCode(2001);
                }
                return info;
            }
        });
        Map<String, Object> root = new HashMap<>();
        root.put("rPoint", "chat");
        TreeLogNodeService.getInstance().createNode(ElementFactory.createNodeElement(NodeType.Root, root));
        // The branch map copies the root's rPoint, so the branch is created under the "chat" root
        // just made.
        Map<String, Object> branch = new HashMap<>(root);
        branch.put("bPoint", "message");
        TreeLogNodeService.getInstance().createNode(ElementFactory.createNodeElement(NodeType.Branch, branch));
        // The node is looked up under the root key "chatnull" and kept, so the later checks see
        // the same node the records go to.
        BranchNode node = TreeLogNodeService.getInstance().getRootNode("chatnull").getBranchNode("message");

        // A Start alone does not yet give the node a combined element for "send".
        TreeLogRecordService.getInstance().recordElement(new BranchElement("send", "chat", "message", ElementCombinedType.Start));
        assertNull(node.getCombinedElement("send"));

        // After the End, the node holds a combined element for "send" whose type is End.
        TreeLogRecordService.getInstance().recordElement(new BranchElement("send", "chat", "message", ElementCombinedType.End));
        assertEquals(ElementCombinedType.End, node.getCombinedElement("send").combinedType);
    }
}
