package com.taobao.aranger.core.entity;

import com.taobao.aranger.core.wrapper.ParameterWrapper;

/**
 * The answer to a call: the result, how long the service took, and the arguments that the service
 * filled in and that go back to the caller.
 */
public class Reply {

    private Object mResult;
    private long mInvokeTime;
    private ParameterWrapper[] mFlowParameterWrappers;

    private Reply() {
    }

    public static Reply obtain() {
        return new Reply();
    }

    public Reply setResult(Object result) {
        mResult = result;
        return this;
    }

    public Reply setInvokeTime(long invokeTime) {
        mInvokeTime = invokeTime;
        return this;
    }

    public Reply setFlowParameterWrappers(ParameterWrapper[] flowParameterWrappers) {
        mFlowParameterWrappers = flowParameterWrappers;
        return this;
    }
}
