/*
 * Builds a branch record and submits it to the stable-probe SDK. Callers set the root, branch and
 * element ids through the inherited fluent setters, can mark the step as start, procedure or end,
 * and then call recordElement. recordElement checks a config switch and the three required ids,
 * applies the interval throttle and the single-shot type rule (either may set ignore), copies this
 * object's flags and parameter map onto an SDK BranchElement, and passes that to
 * StableProbeProviderProxy. Fields stay on the object between calls, so a reused instance carries
 * its cached type and ignore state into the next record.
 */
package com.taobao.stable.probe.proxy.record;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.sdk.proxy.StableProbeProviderProxy;
import com.taobao.stable.probe.sdk.treelog.element.record.BranchElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;

/**
 * 分支类型的节点
 */
@Keep
public class TBMsgRecordBranchElement extends TBMsgRecordElement {
    /**
     * Hides the parent's field of the same name, so the methods declared here check this class's
     * hook while inherited setters check TBMsgRecordElement's. When it is set, a call goes to it
     * with its signature string and this as the first argument, and its result is returned
     * instead.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * 表明当前节点是启动流程节点
     */
    public TBMsgRecordBranchElement start() {
        // Returns this typed as the branch class so a chain can go on to recordElement; start,
        // procedure and end differ only in the combined type they store.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordBranchElement) change.ipc$dispatch("start.()Lcom/taobao/stable/probe/proxy/record/TBMsgRecordBranchElement;", new Object[]{this});
        }
        combinedType(ElementCombinedType.Start);
        return this;
    }

    /**
     * 表明当前节点是流程节点
     */
    public TBMsgRecordBranchElement procedure() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordBranchElement) change.ipc$dispatch("procedure.()Lcom/taobao/stable/probe/proxy/record/TBMsgRecordBranchElement;", new Object[]{this});
        }
        combinedType(ElementCombinedType.Procedure);
        return this;
    }

    /**
     * 表明当前节点是结束流程节点
     */
    public TBMsgRecordBranchElement end() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TBMsgRecordBranchElement) change.ipc$dispatch("end.()Lcom/taobao/stable/probe/proxy/record/TBMsgRecordBranchElement;", new Object[]{this});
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
        // The switch and empty-id checks return before any state changes, so a rejected call
        // leaves ignore, cCombinedType and the stored throttle timestamp as they were.
        if (!TBMsgStableProbeConfig.recordBranchElementSwitch) {
            return;
        }
        if (TextUtils.isEmpty(rPoint)
                || TextUtils.isEmpty(bPoint)
                || TextUtils.isEmpty(eID)) {
            return;
        }
        // With no combined type the three-id constructor is used, so the SDK element keeps
        // whatever type it assigns by default.
        BranchElement branchElement = null;
        if (eCombinedType != null) {
            branchElement
                    = new BranchElement(eID, rPoint, bPoint, eCombinedType);
        } else {
            branchElement = new BranchElement(eID, rPoint, bPoint);
        }
        /**
         * 如果没设置过区间时间，则设置sharepreference标识，表明本次打点时间
         */
        if (eCombinedType == null || eCombinedType == ElementCombinedType.End) {
            setInterval("TBMsgRecordBranchElement_" + eID);
        }
        // Runs after setInterval and can set ignore again after the throttle cleared it. With
        // single set, if a type cached by an earlier call on this object has a higher code than
        // the current one, the record is ignored and the cache keeps the higher type; otherwise
        // the current type replaces the cache.
        if (single && cCombinedType != null && cCombinedType.code > eCombinedType.code) {
            ignore = true;
        } else {
            cCombinedType = eCombinedType;
        }
        // Flags are copied only here, after ignore has its final value for this call.
        branchElement.rSubPoint = rSubPoint;
        branchElement.save = save;
        branchElement.singleSave = singleSave;
        branchElement.interval = interval;
        branchElement.ignore = ignore;
        branchElement.repeate = repeate;
        // A null level means core() was never called, so the SDK element's own default stays.
        if (monitorLevel != null) {
            branchElement.monitorLevel = monitorLevel;
        }
        // Parameters are attached only when some setter created the map; cleanParams leaves an
        // empty map, which is still attached.
        if (record != null) {
            branchElement.setRecord(record);
        }
        StableProbeProviderProxy.recordElement(branchElement);
    }

    /**
     * Has no cases: for any method name it throws InstantReloadException naming the method and its
     * hash code, and the catch passes that exception on unchanged through rethrow$.
     */
    public static Object ipc$super(TBMsgRecordBranchElement element, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/stable/probe/proxy/record/TBMsgRecordBranchElement"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The cast to the type parameter lets any Throwable escape without a throws clause; the method
     * never returns, and its RuntimeException return type only lets callers write throw
     * rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
