package com.taobao.message.datasdk.facade;

/**
 * A part of the data SDK that is set up and torn down with it.
 */
public interface IDataSDKLifecycle {

    void init();

    void unInit();
}
