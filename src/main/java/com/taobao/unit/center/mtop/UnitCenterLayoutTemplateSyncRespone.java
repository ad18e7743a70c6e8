/*
 * Mtop output type whose payload is a raw string; getData returns that string, or null when unset.
 */
package com.taobao.unit.center.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class UnitCenterLayoutTemplateSyncRespone extends BaseOutDo {

    public String data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
