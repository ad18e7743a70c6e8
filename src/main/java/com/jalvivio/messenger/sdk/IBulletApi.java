package com.jalvivio.messenger.sdk;

/**
 * Sharing to the messenger app (see BulletApiImpl).
 */
public interface IBulletApi {

    boolean isBulletAppInstalled();

    boolean isBulletAppSupport();

    boolean sendReq(BaseReq req);

    int getSdkVersion();
}
