/*
 * Times the mini detail page with two wall-clock spans reported to the IRTMonitor service.
 * routerStart opens the total span, pageCreateStart opens the page span, and pageRenderEnd closes
 * both with one end time. Each method first hands its call to the surgeon object when
 * InstrumentAPI.support accepts its id, and then skips its own body.
 */
package com.alibaba.ariver.detai.extensions;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRTMonitor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class MiniDetailPerfHelper {
    private static transient ISurgeon $surgeonFlag;
    private static final String PAGE_TIME = "mini_detail_page_time";
    private static final String PAGE_TOTAL_TIME = "mini_detail_total_time";
    /**
     * Looked up once when the class loads; the methods use it without a null check.
     */
    private static final IRTMonitor monitor = UNWManager.getInstance().getService(IRTMonitor.class);

    public static void pageRenderEnd(long time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{time});
            return;
        }
        // Start times come from System.currentTimeMillis(), so the end time passed in should be in
        // the same wall-clock milliseconds.
        monitor.end(PAGE_TIME, time);
        monitor.end(PAGE_TOTAL_TIME, time);
    }

    public static void pageCreateStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[0]);
            return;
        }
        long start = System.currentTimeMillis();
        monitor.start(PAGE_TIME, start);
    }

    public static void routerStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        long start = System.currentTimeMillis();
        monitor.start(PAGE_TOTAL_TIME, start);
    }
    
}
