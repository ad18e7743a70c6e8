package com.taobao.message.datasdk.ext.wx.casc;

/**
 * The answer of a casc request to a site app: the body the app returned.
 */
public class CascRspSiteApp {

    private String rspData;

    public CascRspSiteApp(String rspData) {
        this.rspData = rspData;
    }

    public String getRspData() {
        return rspData;
    }
}
