/*
 * Runs one remote method call on a service already registered under the call's timestamp. It goes
 * through the proxy's invoke with a method id, or uses reflection on the resolved Method. The
 * service is looked up only once, in the constructor, so an earlier call must already have
 * registered it.
 */
package com.taobao.aranger.core.handler.reply.impl;

import com.taobao.aranger.core.entity.Call;
import com.taobao.aranger.core.handler.reply.BaseReplyHandler;
import com.taobao.aranger.exception.IPCException;
import com.taobao.aranger.intf.IServiceProxy;
import com.taobao.aranger.utils.ServiceCenter;
import com.taobao.aranger.utils.TypeCenter;
import com.taobao.aranger.utils.TypeUtils;

import java.lang.reflect.Method;

public class MethodInvokeReplyHandler extends BaseReplyHandler {
    private Method invokeMethod;
    private final Object mService;
    private String mMethodId;

    public MethodInvokeReplyHandler(Call call) throws IPCException {
        super(call);
        mService = ServiceCenter.getInstance().getService(call.getServiceWrapper().getTimeStamp());

        if (mService != null && mService instanceof IServiceProxy) {
            mMethodId = TypeUtils.getMethodId(call.getMethodWrapper().getName(), call.getParameterWrappers());
        } else {
            invokeMethod = TypeCenter.getInstance().getMethod(TypeCenter.getInstance().getClassType(
                    call.getServiceWrapper()), call.getMethodWrapper(), call.getParameterWrappers());
        }
    }

    @Override
    public Object invoke(Object[] params) throws IPCException {
        if (mService == null) {
            // A missing service fails only here, when invoke runs, with code 22.
            throw new IPCException(22, "can't find ipc object proxy");
        }
        try {
            Object result = mService instanceof IServiceProxy ? ((IServiceProxy) mService).invoke(mMethodId, params) : invokeMethod.invoke(mService, params);
            return result;
        } catch (Exception e) {
            if (e instanceof IPCException) {
                throw (IPCException) e;
            }
            // Other failures, including exceptions thrown by the reflectively called method, are
            // wrapped under code 3.
            throw new IPCException(3, e);
        }
    }
}
