/*
 * Response wrapper for an mtop call; getData returns whatever ZyPluginResponseData was last passed
 * to setData.
 */
package com.taobao.message.zhouyi.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class ZyPluginResponse extends BaseOutDo {

    private ZyPluginResponseData data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(ZyPluginResponseData data) {
        this.data = data;
    }
}
