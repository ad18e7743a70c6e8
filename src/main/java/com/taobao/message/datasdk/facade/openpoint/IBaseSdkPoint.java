package com.taobao.message.datasdk.facade.openpoint;

/**
 * An open point of the data SDK. DataOpenPointManager creates one instance per account and channel
 * and gives it its context before first use.
 */
public interface IBaseSdkPoint {
    void onInitContext(UserContext userContext);
}
