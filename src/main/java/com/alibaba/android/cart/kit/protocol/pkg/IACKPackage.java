package com.alibaba.android.cart.kit.protocol.pkg;

/**
 * What the host app tells the cart kit about its build: environment, debug build, logging.
 */
public interface IACKPackage {

    ACKEnvironment environment();

    boolean debug();

    boolean logOpen();
}
