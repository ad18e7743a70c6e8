/*
 * Obtains a service instance for a remote instance-getting call and registers it under the call's
 * service timestamp. The constructor decides how to build the instance: a class named after the
 * service with a $$IPCProxy suffix is preferred, otherwise a static method on the service class
 * matching the call's name and parameter types. invoke builds the instance at most once per
 * handler and caches it in a static map keyed by class name. Later handlers for the same class
 * then reuse it and skip the lookup.
 */
package com.taobao.aranger.core.handler.reply.impl;

import com.taobao.aranger.core.entity.Call;
import com.taobao.aranger.core.handler.reply.BaseReplyHandler;
import com.taobao.aranger.exception.IPCException;
import com.taobao.aranger.intf.IServiceProxy;
import com.taobao.aranger.utils.ServiceCenter;
import com.taobao.aranger.utils.TypeCenter;
import com.taobao.aranger.utils.TypeUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.ConcurrentHashMap;

public class GetInstanceReplyHandler extends BaseReplyHandler {
    private final Class<?> mServiceClass;
    /**
     * Shared across all handlers; it holds the first instance stored for each service class name.
     */
    private static final ConcurrentHashMap<String, Object> sProxyMap = new ConcurrentHashMap<>();
    private Method mGetInstanceMethod;
    private String mSingleId;
    private Object mService;
    private Constructor<?> mServiceProxyConstructor;

    public GetInstanceReplyHandler(Call call) throws IPCException {
        super(call);
        mServiceClass = TypeCenter.getInstance().getClassType(
                call.getServiceWrapper());
        mService = sProxyMap.get(mServiceClass.getName());
        if (mService == null) {
            boolean proxyExist = true;
            Class proxyClass = null;
            try {
                // A failed lookup is how a missing proxy class is detected; the exception is
                // swallowed and the reflective path is used instead.
                proxyClass = TypeCenter.getInstance().getClassType(mServiceClass.getName() + "$$IPCProxy");
            } catch (IPCException e) {
                proxyExist = false;
            }

            if (proxyExist) {
                mSingleId = TypeUtils.getMethodId(call.getMethodWrapper().getName(), call.getParameterWrappers());
                mServiceProxyConstructor = TypeUtils.getConstructor(proxyClass, new Class[0]);
            } else {
                mGetInstanceMethod = TypeUtils.getMethodForGettingInstance(mServiceClass, call.getMethodWrapper().getName(),
                        TypeCenter.getInstance().getClassTypes(call.getParameterWrappers()));

                // invoke calls this method with a null receiver, so an instance method is rejected
                // here with code 40.
                if (!Modifier.isStatic(mGetInstanceMethod.getModifiers())) {
                    throw new IPCException(40,
                            "Method " + mGetInstanceMethod.getName() + " of class " + mServiceClass.getName() +
                                    " is not static. Only the static method can be invoked to get an instance.");
                }
            }
        }
    }

    @Override
    public Object invoke(Object[] params) throws IPCException {
        try {
            if (mService == null) {
                if (mServiceProxyConstructor != null) {
                    mService = mServiceProxyConstructor.newInstance();
                    ((IServiceProxy) mService).create(mSingleId, params);
                } else {
                    mService = mGetInstanceMethod.invoke(null, params);
                }
                // If another handler stored an instance first, the map keeps that one, though this
                // handler still registers its own below.
                sProxyMap.putIfAbsent(mServiceClass.getName(), mService);
            }
            ServiceCenter.getInstance().putService(mCall
                    .getServiceWrapper().getTimeStamp(), mService);
            return null;
        } catch (Exception e) {
            if (e instanceof IPCException) {
                throw (IPCException) e;
            }
            throw new IPCException(24, e);
        }
    }
}
