package com.taobao.message.launcher.init;

/**
 * App keys of the PaaS message channel: the PaaS app key and the channel's app id and key.
 */
public class PaasConfig {

    private String paasAppKey;
    private int ywAppId;
    private String ywAppKey;

    public PaasConfig(String paasAppKey, int ywAppId, String ywAppKey) {
        this.paasAppKey = paasAppKey;
        this.ywAppId = ywAppId;
        this.ywAppKey = ywAppKey;
    }

    public String getPaasAppKey() {
        return paasAppKey;
    }

    public int getYwAppId() {
        return ywAppId;
    }

    public String getYwAppKey() {
        return ywAppKey;
    }
}
