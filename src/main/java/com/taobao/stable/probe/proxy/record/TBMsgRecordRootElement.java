/*
 * Builds a RootElement lifecycle record from the fields inherited from TBMsgRecordElement and
 * hands it to StableProbeProviderProxy. Callers pick a stage with enter, foreground, backstage or
 * exit, each returning this for chaining, then call recordElement; the last stage chosen before
 * recording wins.
 */
package com.taobao.stable.probe.proxy.record;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.sdk.proxy.StableProbeProviderProxy;
import com.taobao.stable.probe.sdk.treelog.element.record.RootElement;
import com.taobao.stable.probe.sdk.treelog.enums.NodeLifecycleType;

/**
 * 生命周期节点
 *
 */
@Keep
public class TBMsgRecordRootElement extends TBMsgRecordElement {

    /**
     * Null until one of the stage methods runs; recordElement records nothing while it is null.
     */
    private NodeLifecycleType lifecycleType;

    public TBMsgRecordRootElement() {
        super();
    }

    public TBMsgRecordRootElement enter() {
        this.lifecycleType = NodeLifecycleType.Enter;
        return this;
    }

    public TBMsgRecordRootElement foreground() {
        this.lifecycleType = NodeLifecycleType.Foreground;
        return this;
    }

    public TBMsgRecordRootElement backstage() {
        this.lifecycleType = NodeLifecycleType.Backstage;
        return this;
    }

    public TBMsgRecordRootElement exit() {
        this.lifecycleType = NodeLifecycleType.Exit;
        return this;
    }

    @Override
    public void recordElement() {
        // Global switch checked before anything else, so no RootElement is built or sent while it
        // is off.
        if (!TBMsgStableProbeConfig.recordRootElementSwitch) {
            return;
        }
        if (!TextUtils.isEmpty(rPoint) && lifecycleType != null) {
            RootElement rootElement = new RootElement(rPoint, lifecycleType);
            //exit阶段，自动进行方法耗时，间隔监控
            if (lifecycleType == NodeLifecycleType.Exit) {
                // Runs before the common fields are copied below, so whatever it sets on this
                // element reaches the copy; for rPoint "chat" the key is
                // "TBMsgRecordRootElement_chat".
                setInterval("TBMsgRecordRootElement_" + rPoint);
            }
            //通用字段
            rootElement.rSubPoint = rSubPoint;
            rootElement.save = save;
            rootElement.singleSave = singleSave;
            rootElement.interval = interval;
            rootElement.ignore = ignore;
            rootElement.repeate = repeate;
            //监控相对容易字段
            if (monitorLevel != null) {
                rootElement.monitorLevel = monitorLevel;
            }
            //记录特殊字段
            if (record != null) {
                rootElement.setRecord(record);
            }
            StableProbeProviderProxy.recordElement(rootElement);
        }

    }
}
