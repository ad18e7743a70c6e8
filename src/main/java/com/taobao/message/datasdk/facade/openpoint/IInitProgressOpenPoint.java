package com.taobao.message.datasdk.facade.openpoint;

/**
 * Told when an account's SDK services have been injected and when the account is uninitialised.
 */
public interface IInitProgressOpenPoint {
    void onSDKServiceInjectAfter(String identifier);

    void onUnInit(String identifier);
}
