/*
 * Drives the probe from start to report across three runs, each with a fresh report service. Each
 * run records a failing send under the same tree. The first run uses an ordinary device id, the
 * second the demo id with the switch off, and the third the demo id while the served namespace
 * turns the switch on. Reports arrive through the handler set on ConfigManager, and the test
 * counts them.
 */
package com.taobao.stable.probe.service;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.orange.OrangeConfig;
import com.taobao.sns.Gateway;
import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.init.TBMsgInitializer;
import com.taobao.stable.probe.proxy.monitor.TBMsgCombinedElement;
import com.taobao.stable.probe.proxy.monitor.TBMsgIndependentElement;
import com.taobao.stable.probe.proxy.monitor.TBMsgMonitorInfo;
import com.taobao.stable.probe.proxy.monitor.TBMsgMonitorObsever;
import com.taobao.stable.probe.sdk.core.StableProbeContainer;
import com.taobao.stable.probe.sdk.service.StableProbeRegistService;
import com.taobao.stable.probe.sdk.service.StableProbeReportService;
import com.taobao.stable.probe.sdk.treelog.element.record.BranchElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;
import com.taobao.stable.probe.sdk.treelog.factory.ElementFactory;
import com.taobao.stable.probe.sdk.treelog.service.impl.TreeLogNodeService;
import com.taobao.stable.probe.sdk.treelog.service.impl.TreeLogRecordService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The probe's reports: a failed step is reported as a runtime exception only for a device of the full-report group
 * while the exception switch is on, and the same case once within its time window (an hour by default).
 */
@RunWith(RobolectricTestRunner.class)
public class TBMsgReportServiceTest {

    /** The probe as the host starts it on a device; the first registration of a service stays, so start afresh. */
    private static void start(String utdid) {
        // Without this unregister, the report service from an earlier start would stay, and a new
        // device id would have no effect.
        StableProbeContainer.getInstance().unregister(StableProbeReportService.class);
        // The utdid passed here is the device id, and it decides whether this device belongs to
        // the full-report group.
        TBMsgInitializer.injectDependency(RuntimeEnvironment.getApplication(), "12345", utdid, 1L);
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
                // The first recorded element of a combined step must be a Start. Otherwise the
                // step is marked with error 2001.
                if (element.getElement().elements.get(0).eCombinedType != ElementCombinedType.Start) {
                    info.errorCode(2001);
                }
                return info;
            }
        });
    }

    /**
     * Builds the root "chat" and its branch "message", then records only an End for "send". The
     * combined step therefore begins with End, and the observer marks it failed.
     */
    private static void failAStep() {
        Map<String, Object> root = new HashMap<>();
        root.put("rPoint", "chat");
        TreeLogNodeService.getInstance().createNode(ElementFactory.createNodeElement(NodeType.Root, root));
        Map<String, Object> branch = new HashMap<>(root);
        branch.put("bPoint", "message");
        TreeLogNodeService.getInstance().createNode(ElementFactory.createNodeElement(NodeType.Branch, branch));
        TreeLogRecordService.getInstance().recordElement(new BranchElement("send", "chat", "message", ElementCombinedType.End));
    }

    @Test
    public void onlyTheFullReportGroupReportsACaseOncePerWindow() throws Exception {
        // A concurrent list is used because the test reads it while reports may still be coming
        // in, between sleeps and polls.
        List<MsgRTExceptionInfo> reported = new CopyOnWriteArrayList<>();
        ConfigManager.getInstance().setRTTraceHandler(reported::add);
        try {
            start("utdid");
            failAStep();
            // The 300 ms pause gives any report time to arrive before the test asserts that there
            // is none.
            Thread.sleep(300);
            assertEquals(0, reported.size());

            // with the exception switch off (the default), not even that group reports one
            start(TBMsgStableProbeConfig.DEMO_UTDID);
            failAStep();
            Thread.sleep(300);
            assertEquals(0, reported.size());
            // Clearing the default preferences keeps anything stored by the earlier runs out of
            // the switched-on run.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();

            try (Gateway gateway = Gateway.serve("message-stable-probe")) {
                // The probe is restarted only after the namespace has arrived, so the new service
                // sees the switch on.
                Gateway.waitFor(() -> OrangeConfig.getInstance().getConfigs("tb_message_stable_probe") != null);
                start(TBMsgStableProbeConfig.DEMO_UTDID);
                failAStep();
                Gateway.waitFor(() -> reported.size() > 0);
                assertEquals(1, reported.size());
                // The failed step is reported with the terminator error code, not with the
                // observer's 2001.
                assertEquals(MsgErrorCode.MSG_ERR_MONITOR_TERMINATOR, reported.get(0).getmErrCode());
                // The same failure again, inside the time window, must not add a second report.
                failAStep();
                Thread.sleep(300);
                assertEquals(1, reported.size());
            }
        } finally {
            // Resetting the handler in finally means later tests do not feed this test's list,
            // even when an assertion fails.
            ConfigManager.getInstance().setRTTraceHandler(null);
        }
    }
}
