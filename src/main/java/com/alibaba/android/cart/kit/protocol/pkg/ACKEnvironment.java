/*
 * Lists the four environments the package configuration can report to the cart kit.
 */
package com.alibaba.android.cart.kit.protocol.pkg;

public enum ACKEnvironment {

    /**
     * 产品线
     */
    PRODUCT,
    /**
     * 预发布环境
     */
    STAGE,
    /**
     * 日常环境
     */
    TEST,
    /**
     * 沙箱
     */
    MOCK
}
