/*
 * Carries the answer of the layout info call: the network layer fills data through setData, and
 * getData returns it typed as the layout data object.
 */
package com.taobao.unit.center.mtop.info;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of mtop.taobao.alimp.bentley.layout.info; getData hands the parsed layout on.
 */
public class MtopTaobaoAlimpBentleyLayoutInfoResponse extends BaseOutDo {
    private MtopTaobaoAlimpBentleyLayoutInfoResponseData data;

    @Override
    public MtopTaobaoAlimpBentleyLayoutInfoResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoAlimpBentleyLayoutInfoResponseData data) {
        this.data = data;
    }
}
