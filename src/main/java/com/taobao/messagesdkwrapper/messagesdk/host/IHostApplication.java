/*
 * Abstract class whose methods are all abstract, so a host subclasses it to answer everything the
 * SDK asks; it holds no state of its own. Several getters take an identifier and an environment
 * type, so one host can give each account and environment its own network and full link instances.
 * The remaining methods map between types, business domains and prefixes, spell text, decrypt text
 * through the host and download files.
 */
package com.taobao.messagesdkwrapper.messagesdk.host;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.AccessID;
import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

/**
 * What the message SDK asks of its host: app and device facts, directories, environment, clock,
 * and the host's log, network, config, statistics and full link services.
 */
@Keep
public abstract class IHostApplication {

    public abstract String getAppKey();

    public abstract String getPaasAppKey();

    public abstract String getAppName();

    public abstract String getAppVersion();

    public abstract String getAppLocale();

    public abstract String getOSName();

    public abstract String getOSVersion();

    public abstract String getDeviceName();

    public abstract String getDeviceId();

    public abstract String getDeviceType();

    public abstract String getDeviceLocale();

    public abstract String getTimeZone();

    public abstract String getDataDir();

    public abstract String getResourceDir();

    public abstract String getIMPaaSFilePath();

    public abstract int getEnvType();

    public abstract long getServerMilliTime();

    public abstract AccessID getAccessID(String identifier);

    public abstract ILog getLogProxy();

    /**
     * Called per identifier and environment, so the host decides whether callers share one proxy
     * or get separate ones.
     */
    public abstract IMtopProxy getMtopProxy(String identifier, int envType);

    public abstract IFullLink getFullLink(String identifier, int envType);

    public abstract String getFullLinkTraceID(String identifier);

    public abstract IConfigurableProxy getConfigurableProxy();

    public abstract IUTProxy getUTProxy();

    public abstract Target targetFromIdentifier(String identifier, int envType);

    public abstract String paasAppkeyFromOwnerIdentifier(String ownerIdentifier, int envType);

    public abstract String decryptBySecurityGuard(String text);

    public abstract String spell(String text);

    public abstract String simpleSpell(String text);

    /**
     * These four methods form two mappings, type with business domain and business domain with
     * prefix, each readable in both directions.
     */
    public abstract String typeFromBizDomain(String typeBizDomain);

    public abstract String bizDomainFromType(String type);

    public abstract String bizDomainFromPrefix(String prefix);

    public abstract String prefixFromBizDomain(String bizDomain);

    public abstract boolean isAlwaysRoamMsgInSingleConv();

    public abstract boolean isCombineDataBase();

    /**
     * The result comes back through the callback rather than as a return value, so the download
     * may finish after this method returns.
     */
    public abstract void downloadFile(String url, String savePath, ICallbackResultCode<Boolean> callback);
}
