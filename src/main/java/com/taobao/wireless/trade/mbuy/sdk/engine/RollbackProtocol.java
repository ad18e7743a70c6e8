package com.taobao.wireless.trade.mbuy.sdk.engine;

/** Puts a component's value back as it was before a change that the server then refused. */
public interface RollbackProtocol {

    void rollback();
}
