package com.taobao.unit.center.mtop.sync;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of mtop.taobao.alimp.bentley.layout.sync; the payload is handed on as it came (JSON text).
 */
public class MtopTaobaoAlimpBentleyLayoutSyncResponse extends BaseOutDo {
    private String data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
