package com.taobao.aranger.intf;

import com.taobao.aranger.exception.IPCException;

/**
 * A generated proxy ($$IPCProxy) that builds and calls its service by id instead of by reflection:
 * create with a constructor or getter id, invoke with a method id (TypeUtils.getMethodId).
 */
public interface IServiceProxy {

    void create(String id, Object[] params) throws IPCException;

    Object invoke(String methodId, Object[] params) throws IPCException;
}
