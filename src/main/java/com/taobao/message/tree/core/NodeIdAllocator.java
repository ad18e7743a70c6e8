package com.taobao.message.tree.core;

/**
 * Hands out node ids for data objects (one id per object) and checks them.
 */
public interface NodeIdAllocator {

    String requestId(Object dataObject);

    boolean checkObject(Object dataObject);

    boolean checkId(String id);
}
