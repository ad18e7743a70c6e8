/*
 * Maps the page-reporting interfaces onto one IProcedure. Each timing callback becomes a named
 * stage carrying its time, while the error code, render percent and custom events become
 * properties. Every call goes straight to the procedure with no checks here, so whether a value is
 * kept is up to that procedure.
 */
package com.taobao.monitor.impl.processor.custom;

import com.taobao.monitor.procedure.IPage;
import com.taobao.monitor.procedure.IProcedure;

/**
 * Writes what a custom page reports (its start, render steps, events and values) into the
 * page's procedure, as stages and properties.
 */
public class BasePageProcessor implements IPage.PageBeginStandard, IPage.PageRenderStandard, IPage.PageDataSetter {

    private final IProcedure procedure;

    public BasePageProcessor(IProcedure procedure) {
        this.procedure = procedure;
    }

    @Override
    public void onPageClickTime(long time) {
        procedure.stage("clickTime", time);
    }

    @Override
    public void onPageNavStartTime(long time) {
        procedure.stage("navStartTime", time);
    }

    @Override
    public void onPageRenderStart(long time) {
        procedure.stage("renderStartTime", time);
    }

    @Override
    public void onPageLoadError(int errorCode) {
        procedure.addProperty("errorCode", errorCode);
    }

    @Override
    public void onPageVisible(long time) {
        procedure.stage("displayedTime", time);
    }

    @Override
    public void onPageInteractive(long time) {
        procedure.stage("interactiveTime", time);
    }

    @Override
    public void onPageRenderPercent(float percent, long time) {
        // Only the percent is recorded; the time argument is dropped.
        procedure.addProperty("renderPercent", percent);
    }

    @Override
    public void onEvent(String eventId, Object params) {
        // The event id is used as the property name, so events share one namespace with
        // addProperty and with errorCode and renderPercent.
        procedure.addProperty(eventId, params);
    }

    @Override
    public void addProperty(String k, Object v) {
        procedure.addProperty(k, v);
    }

    @Override
    public void onStage(String name, long time) {
        procedure.stage(name, time);
    }
}
