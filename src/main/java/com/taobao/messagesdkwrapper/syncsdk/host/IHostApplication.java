package com.taobao.messagesdkwrapper.syncsdk.host;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.syncsdk.model.UserID;

/**
 * What the sync SDK asks of its host: app and device facts, its data folder, the account of an
 * identity, and the host's network, push, config, log, statistics and trace services.
 */
@Keep
public interface IHostApplication {

    String getSyncDataDir();

    String getCustomizedMtopSyncAPI();

    IUTProxy getUTProxy();

    ILogProxy getLogProxy();

    ISyncOpenPoint getSyncOpenPoint();

    ICommonConfig getCommonConfig();

    IAccsChannel getAccsChannel(String identity);

    IMtopChannel getMtopChannel(String identity);

    UserID getUserID(String identity);

    String getDeviceId();

    String getAppKey();

    String getFullLinkTraceID(String identity);

    ISyncFullLink getSyncFullLink(String identity);

    String getAppName();

    String getAppVersion();

    int getDeviceType();
}
