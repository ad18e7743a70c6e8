/*
 * Builds a leaf record and submits it to the stable-probe SDK, following the same path as the
 * branch element but also requiring a leaf id. Callers set root, branch, leaf and element ids
 * through the inherited setters, can mark the step as start, procedure or end, and then call
 * recordElement. That method checks the leaf switch and the four ids, runs the interval throttle
 * and the single-shot type rule, copies flags and parameters onto an SDK LeafElement and passes it
 * to StableProbeProviderProxy. ignore and cCombinedType stay on the object, so reusing one
 * instance affects later records.
 */
package com.taobao.stable.probe.proxy.record;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.sdk.proxy.StableProbeProviderProxy;
import com.taobao.stable.probe.sdk.treelog.element.record.LeafElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;

/**
 * 叶子节点
 */
@Keep
public class TBMsgRecordLeafElement extends TBMsgRecordElement {
    /**
     * Hides the parent's hook field: methods declared in this class check this one, inherited
     * setters check TBMsgRecordElement's, and when set the call and its arguments go to it
     * instead.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * 表明当前节点是启动流程节点
     */
    public TBMsgRecordLeafElement start() {
        // Returning the leaf type keeps start, procedure and end usable in a chain ending in
        // recordElement; each only stores its combined type.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordLeafElement) change.ipc$dispatch("start.()Lcom/taobao/stable/probe/proxy/record/TBMsgRecordLeafElement;", new Object[]{this});
        }
        combinedType(ElementCombinedType.Start);
        return this;
    }

    /**
     * 表明当前节点是流程节点
     */
    public TBMsgRecordLeafElement procedure() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordLeafElement) change.ipc$dispatch("procedure.()Lcom/taobao/stable/probe/proxy/record/TBMsgRecordLeafElement;", new Object[]{this});
        }
        combinedType(ElementCombinedType.Procedure);
        return this;
    }

    /**
     * 表明当前节点是结束流程节点
     */
    public TBMsgRecordLeafElement end() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordLeafElement) change.ipc$dispatch("end.()Lcom/taobao/stable/probe/proxy/record/TBMsgRecordLeafElement;", new Object[]{this});
        }
        combinedType(ElementCombinedType.End);
        return this;
    }

    /**
     * 通知sdk记录当前节点
     */
    @Override
    public void recordElement() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("recordElement.()V", new Object[]{this});
            return;
        }
        // Controlled by its own switch, separate from the branch switch, so leaf recording can be
        // turned off alone. Returning here changes no field.
        if (!TBMsgStableProbeConfig.recordLeafElementSwitch) {
            return;
        }
        // All four ids must be non-empty; rSubPoint is not checked and may be null or empty.
        if (TextUtils.isEmpty(rPoint)
                || TextUtils.isEmpty(bPoint)
                || TextUtils.isEmpty(lPoint)
                || TextUtils.isEmpty(eID)) {
            return;
        }
        // Without a combined type the four-id constructor is used and the SDK element's default
        // type stays.
        LeafElement leafElement = null;
        if (eCombinedType != null) {
            leafElement
                    = new LeafElement(eID, rPoint, bPoint, lPoint, eCombinedType);
        } else {
            leafElement = new LeafElement(eID, rPoint, bPoint, lPoint);
        }
        /**
         * 如果没设置过区间时间，则设置sharepreference标识，表明本次打点时间
         */
        if (eCombinedType == null || eCombinedType == ElementCombinedType.End) {
            setInterval("TBMsgRecordLeafElement_" + eID);
        }
        // Must follow setInterval, since it can mark the record ignored after the throttle cleared
        // it. With single set, a cached type from an earlier call whose code is higher than the
        // current one blocks the record and stays cached; otherwise the current type is cached.
        if (single && cCombinedType != null && cCombinedType.code > eCombinedType.code) {
            ignore = true;
        } else {
            cCombinedType = eCombinedType;
        }
        // The copies come last so the SDK element sees ignore as settled by both rules above.
        leafElement.rSubPoint = rSubPoint;
        leafElement.save = save;
        leafElement.singleSave = singleSave;
        leafElement.interval = interval;
        leafElement.ignore = ignore;
        leafElement.repeate = repeate;
        // Left unset when core() was never called, so the SDK element keeps its default level.
        if (monitorLevel != null) {
            leafElement.monitorLevel = monitorLevel;
        }
        // A null map means no parameter setter ran; an emptied map from cleanParams is still
        // passed on.
        if (record != null) {
            leafElement.setRecord(record);
        }
        StableProbeProviderProxy.recordElement(leafElement);
    }

    /**
     * No method name matches: every call ends in InstantReloadException with the name and its hash
     * code, rethrown as is through rethrow$.
     */
    public static Object ipc$super(TBMsgRecordLeafElement element, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/stable/probe/proxy/record/TBMsgRecordLeafElement"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The generic cast throws any Throwable without declaring it; nothing is ever returned, and
     * the return type only allows the throw rethrow$(...) form.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
