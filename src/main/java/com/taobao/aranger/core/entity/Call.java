package com.taobao.aranger.core.entity;

import com.taobao.aranger.core.wrapper.MethodWrapper;
import com.taobao.aranger.core.wrapper.ParameterWrapper;
import com.taobao.aranger.core.wrapper.ServiceWrapper;

/**
 * One call sent to the serving process: which service, which method and the arguments.
 */
public class Call {

    private final ServiceWrapper mServiceWrapper;
    private final MethodWrapper mMethodWrapper;
    private final ParameterWrapper[] mParameterWrappers;

    public Call(ServiceWrapper serviceWrapper, MethodWrapper methodWrapper, ParameterWrapper[] parameterWrappers) {
        mServiceWrapper = serviceWrapper;
        mMethodWrapper = methodWrapper;
        mParameterWrappers = parameterWrappers == null ? new ParameterWrapper[0] : parameterWrappers;
    }

    public ServiceWrapper getServiceWrapper() {
        return mServiceWrapper;
    }

    public MethodWrapper getMethodWrapper() {
        return mMethodWrapper;
    }

    public ParameterWrapper[] getParameterWrappers() {
        return mParameterWrappers;
    }
}
