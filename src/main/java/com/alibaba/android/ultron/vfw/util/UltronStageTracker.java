/*
 * Guards stage tracing so each stage type reports its start and its end to UemAnalysis at most
 * once per tracker, under the module name "ultron". startStage and endStage first ask
 * skipTraceStage, then record the type in the start or end table, then forward the call with the
 * current trace id. Start and end types are tracked apart, so an end does not need a prior start.
 * Once commitAllStage runs, the finished flag stays set and every later start, end or commit is
 * dropped, so one instance serves one flow; calls before setTraceId carry a null id.
 */
package com.alibaba.android.ultron.vfw.util;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.taobao.analysis.UemAnalysis;

/**
 * 阶段代码埋点的统一管控类，避免代码重复同时做到阶段埋点的统一管理;对于防止重复埋点有一定的护理机制
 */
public class UltronStageTracker {

    /**
     * ----------------------------------------  性能阶段埋点 ----------------------------------------
     */
    @NonNull public static final String FULL_TRACE_MODULE = "ultron";

    /**
     * 指示全流程埋点是否已结束
     */
    private boolean mHasTraceFlowFinished = false;

    /**
     * 记录每个起始埋点的type: key-index, value-type
     */
    @NonNull private final SparseArray<String> mStartTracedTypes = new SparseArray<>();
    /**
     * 记录每个结束埋点的type: key-index, value-type
     */
    private final SparseArray<String> mEndTracedTypes = new SparseArray<>();
    /**
     * UemFullTrace入口方法传过来的 traceId
     */
    private String mTraceId;

    /**
     * ----------------------------------------  基础判断逻辑代码 ----------------------------------------
     */
    private boolean hasTraceFlowFinished(){
        return mHasTraceFlowFinished;
    }

    /**
     * Only commitAllStage sets this flag, and nothing clears it.
     */
    private void recordTraceFlowFinished(){
        mHasTraceFlowFinished = true;
    }

    /**
     * 判断某个type是否已调用过埋点的接口
     *
     * @param type  见类常量
     * @param isStart true-是否是看起始点埋点 false-看结束点埋点
     * @return true-已经存在相同type的调用，否则false
     */
    private boolean hasRecordTraceStage(@NonNull final String type, final boolean isStart){
        // indexOfValue is a linear search over the recorded types and returns -1 when the type is
        // absent.
        if(isStart) return mStartTracedTypes.indexOfValue(type) > -1;
        return mEndTracedTypes.indexOfValue(type) > -1;
    }

    /**
     * 记录某个type是否已调用过已调用过埋点的接口
     *
     * @param type    见类常量
     * @param isStart true-是否是看起始点埋点 false-看结束点埋点
     */
    private void recordTraceStage(@NonNull final String type, final boolean isStart){
        if (hasRecordTraceStage(type, isStart)){    // 执行过多次同样的埋点，只取最后一次执行的
            if(isStart)
                mStartTracedTypes.put(mStartTracedTypes.indexOfValue(type), type);
            else
                mEndTracedTypes.put(mEndTracedTypes.indexOfValue(type), type);
        }else{  // 打的第一个埋点
            // New entries use the current size as key, so keys run 0, 1, 2 in call order and an
            // index equals its key, which lets the put above use the index as the key; a third new
            // type goes under key 2.
            if(isStart)
                mStartTracedTypes.append(mStartTracedTypes.size(), type);
            else
                mEndTracedTypes.append(mEndTracedTypes.size(), type);
        }
    }

    /**********************************  对外接口
     * 设置 traceId
     * @param traceId  埋点使用的traceId
     */
    public void setTraceId(final String traceId){
        mTraceId = traceId;
    }

    /**
     * 判断是否跳过本次埋点：全流程埋点已结束，或同类型的埋点已经打过时跳过
     * @param type 埋点类型
     * @param isStart true-是否是看起始点埋点 false-看结束点埋点
     * @return true-跳过， false-不跳过
     */
    private boolean skipTraceStage(@NonNull final String type, final boolean isStart){
        return hasTraceFlowFinished() || hasRecordTraceStage(type, isStart);
    }

    /**
     * 开始某个阶段的埋点
     * @param type  埋点type
     * @param message 埋点描述信息
     */
    public void startStage(@NonNull final String type, final String message){
        // A second startStage("render") returns here, before recording or reporting.
        if(skipTraceStage(type, true)) return;
        recordTraceStage(type, true);
        UemAnalysis.start(mTraceId, FULL_TRACE_MODULE, message, type);
    }

    /**
     * 结束某个阶段的埋点
     * @param type  埋点type
     * @param message 埋点描述信息
     */
    public void endStage(@NonNull final String type, final String message){
        if(skipTraceStage(type, false)) return;
        recordTraceStage(type, false);
        UemAnalysis.end(mTraceId, FULL_TRACE_MODULE, message, type);
    }

    /**
     * 调用者强行结束全流程埋点的执行，一次性提交所有埋点阶段
     */
    public void commitAllStage(){
        // Makes repeated commits no-ops, so forceCommit goes out once.
        if(hasTraceFlowFinished()) return;
        recordTraceFlowFinished();
        UemAnalysis.forceCommit(mTraceId, FULL_TRACE_MODULE);
    }

}
