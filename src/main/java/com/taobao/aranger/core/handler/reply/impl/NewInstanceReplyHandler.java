/*
 * Creates a new service object for a remote constructor call, registers it under the call's
 * service timestamp and returns no result. A class named after the service plus $$IPCProxy is
 * preferred. It is built with its no-argument constructor and then given the real arguments
 * through create, keyed by an id made from the class's simple name and the parameters. Without
 * that class, a constructor of the service class matching the parameter types is used. Nothing is
 * cached, so each call yields a new object.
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

public class NewInstanceReplyHandler extends BaseReplyHandler {
    private Constructor<?> mDefaultConstructor;
    private String mConstructorId;
    private Constructor<?> mServiceProxyConstructor;

    public NewInstanceReplyHandler(Call call) throws IPCException {
        super(call);
        Class serviceClass = TypeCenter.getInstance().getClassType(call.getServiceWrapper());

        Class proxyClass = null;
        boolean proxyExist = true;
        try {
            proxyClass = TypeCenter.getInstance().getClassType(serviceClass.getName() + "$$IPCProxy");
        } catch (IPCException e) {
            proxyExist = false;
        }

        if (proxyExist) {
            // The simple class name takes the place of a method name when the id is built.
            mConstructorId = TypeUtils.getMethodId(serviceClass.getSimpleName(), call.getParameterWrappers());
            mServiceProxyConstructor = TypeUtils.getConstructor(proxyClass, new Class[0]);
        } else {
            mDefaultConstructor = TypeUtils.getConstructor(serviceClass,
                    TypeCenter.getInstance().getClassTypes(call.getParameterWrappers()));
        }
    }

    @Override
    public Object invoke(Object[] params) throws IPCException {
        try {
            Object object = null;
            if (mServiceProxyConstructor != null) {
                object = mServiceProxyConstructor.newInstance();
                ((IServiceProxy) object).create(mConstructorId, params);
            } else {
                // Zero arguments take the no-argument form; params must not be null here.
                if (params.length == 0) {
                    object = mDefaultConstructor.newInstance();
                } else {
                    object = mDefaultConstructor.newInstance(params);
                }
            }
            ServiceCenter.getInstance().putService(mCall
                    .getServiceWrapper().getTimeStamp(), object);
            return null;
        } catch (Exception e) {
            if (e instanceof IPCException) {
                throw (IPCException) e;
            }
            throw new IPCException(23, e);
        }
    }
}
