/*
 * Static entry points for order-list telemetry: render timing, network results, payment and
 * downgrade events, and general log lines. Each method first checks whether the flag supports its
 * own key and, if so, passes its arguments there and returns. Otherwise it forwards to one of
 * three back ends: the IRTMonitor or IUNWWrapLogger service from UNWManager, or the logger from
 * EtaoComponentManager. The EtaoComponentManager calls all use the module name orderlist.
 */
package com.taobao.etao.orderlist.monitor;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRTMonitor;
import telnenor.com.unwetaologger.impl.IUNWWrapLogger;
import telnenor.com.unwbase.tools.ConvertUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.EtaoComponentManager;
import com.taobao.android.order.bundle.util.OrderExtMonitor;

public class OrderListMonitor {
    /**
     * Every method checks this under its own key, "1" through "11", with no key shared.
     */
    private static transient ISurgeon $surgeonFlag = null;
    private static final String DOWNGRADE = "downgrade";
    public static final String MODULE = "orderlist";
    /**
     * Task names for startRenderPage and endRenderPage; pass the same string to both so their
     * start and end timestamps fall under one task.
     */
    public static final String MONITOR_ORDER_DETAIL_V2_RENDER_TASK = "order_detail_v2_render";
    public static final String MONITOR_ORDER_DETAIL_V4_RENDER_TASK = "order_detail_v4_render";
    public static final String MONITOR_ORDER_LIST_V2_RENDER_TASK = "order_list_v2_render";
    public static final String MONITOR_ORDER_LIST_V4_RENDER_TASK = "order_list_v4_render";
    public static final String MONITOR_ORDER_LOGISTICS_NA_RENDER_TASK = "order_logistics_na_render";
    public static final String ORDEREXCEPT = "orderexception";

    public static void endRenderPage(String task) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{task});
            return;
        }
        // Records the current time in milliseconds as the end of task.
        UNWManager.getInstance().getService(IRTMonitor.class).end(task, System.currentTimeMillis());
    }

    public static void errorPay(String msg) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{msg});
            return;
        }
        EtaoComponentManager.getInstance().getEtaoLogger().error("orderlist", "pay", msg);
    }

    public static void fail(OrderExtMonitor.MonitorInfo monitorInfo) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{monitorInfo});
            return;
        }
        // Module and point come from monitorInfo rather than the orderlist constant, and its
        // fields are read directly, so monitorInfo must be non-null.
        UNWManager.getInstance().getService(IUNWWrapLogger.class).fail(monitorInfo.module, monitorInfo.point, monitorInfo.msg, monitorInfo.extMap);
    }

    public static void requestFail(String api, String code, String msg) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{api, code, msg});
            return;
        }
        // The message is built as code:msg, so code 500 and msg timeout give "500:timeout"; api
        // and code are also passed as a two-entry map.
        EtaoComponentManager.getInstance().getEtaoLogger().fail("orderlist", "network", code + ":" + msg, ConvertUtils.array2Map("api", api, "code", code));
    }

    public static void startRenderPage(String task) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{task});
            return;
        }
        UNWManager.getInstance().getService(IRTMonitor.class).start(task, System.currentTimeMillis());
    }

    public static void success(OrderExtMonitor.MonitorInfo monitorInfo) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{monitorInfo});
            return;
        }
        // Unlike fail, no message is sent, only module, point and extMap.
        UNWManager.getInstance().getService(IUNWWrapLogger.class).success(monitorInfo.module, monitorInfo.point, monitorInfo.extMap);
    }

    public static void downGradeError(String name, String msg) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{name, msg});
            return;
        }
        // Logged as a failure under point downgrade, with name as the only map entry;
        // renderSuccess logs the matching success.
        EtaoComponentManager.getInstance().getEtaoLogger().fail("orderlist", "downgrade", msg, ConvertUtils.array2Map("name", name));
    }

    public static void error(String point, String msg) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{point, msg});
            return;
        }
        EtaoComponentManager.getInstance().getEtaoLogger().error("orderlist", point, msg);
    }

    public static void info(String point, String msg) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{point, msg});
            return;
        }
        EtaoComponentManager.getInstance().getEtaoLogger().info("orderlist", point, msg);
    }

    public static void renderSuccess(String name) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{name});
            return;
        }
        // Logs success under point downgrade, keyed by name, as the counterpart of downGradeError.
        EtaoComponentManager.getInstance().getEtaoLogger().success("orderlist", "downgrade", ConvertUtils.array2Map("name", name));
    }

    public static void requestSuccess(String api) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{api});
            return;
        }
        // Success under point network with only the api name, as the counterpart of requestFail.
        EtaoComponentManager.getInstance().getEtaoLogger().success("orderlist", "network", ConvertUtils.array2Map("api", api));
    }
}
