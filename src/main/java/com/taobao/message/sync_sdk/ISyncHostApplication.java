package com.taobao.message.sync_sdk;

import com.taobao.messagesdkwrapper.syncsdk.host.ISyncFullLink;

/**
 * App facts and full link trace the sync SDK takes from its host.
 */
public interface ISyncHostApplication {

    String getDeviceId();

    String getAppkey();

    String getFullLinkTraceId(String identifier);

    ISyncFullLink getSyncFullLink(String identifier);
}
