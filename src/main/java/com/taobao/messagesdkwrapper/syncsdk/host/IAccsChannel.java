package com.taobao.messagesdkwrapper.syncsdk.host;

import androidx.annotation.Keep;

/**
 * Push channel registration of a sync type for one identity.
 */
@Keep
public interface IAccsChannel {

    boolean registerService(String identity, String syncType);

    boolean unRegisterService(String identity, String syncType);
}
