package com.taobao.message.launcher.init;

/**
 * Sets up one message channel (im_bc, im_cc, imba) of one identifier.
 */
public interface MessageChannelInitializer {

    void initService();

    void startReceiveMessage();

    void unInit();
}
