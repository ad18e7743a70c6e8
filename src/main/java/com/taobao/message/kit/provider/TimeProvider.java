package com.taobao.message.kit.provider;

/**
 * The current time of the message SDK (server-corrected where the app can do so).
 */
public interface TimeProvider {

    long getCurrentTimeStamp();
}
