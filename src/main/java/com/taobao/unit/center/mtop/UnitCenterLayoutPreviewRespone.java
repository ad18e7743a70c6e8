/*
 * Mtop output type for the layout preview API, whose getData returns the typed preview payload
 * that loadData forwards.
 */
package com.taobao.unit.center.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class UnitCenterLayoutPreviewRespone extends BaseOutDo {

    public UnitCenterLayoutPreviewData data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(UnitCenterLayoutPreviewData data) {
        this.data = data;
    }
}
