package com.alibaba.android.cart.kit.protocol.data;

/**
 * A named source of values that ACKDataBridge reads by key.
 */
public interface IACKDataSource {

    Object get(String key);
}
